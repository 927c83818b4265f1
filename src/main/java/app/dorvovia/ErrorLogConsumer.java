/*
 * Error callback of the step preview load: it logs the throwable's message under the "IBG-BR" tag
 * and then closes the preview through the view's goBack.
 */
package app.dorvovia;

import callbacks.ValueConsumer;
import logging.Logger;

public final class ErrorLogConsumer implements ValueConsumer {
  public final StepPreviewView view;

  public ErrorLogConsumer(StepPreviewView view) {
    this.view = view;
  }

  @Override
  public void accept(Object throwable) {
    Logger.log("IBG-BR",
        "Error: " + ((Throwable) throwable).getMessage() + ", while previewing bitmap");
    view.goBack();
  }
}
