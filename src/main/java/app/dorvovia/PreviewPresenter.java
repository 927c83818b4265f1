/*
 * Presenter for the step preview that holds the subscription of the running image load, so the
 * fragment can dispose it.
 */
package app.dorvovia;

import mvp.BaseView;
import observers.CallbackObserver;
import presenter.BasePresenter;

public final class PreviewPresenter extends BasePresenter {
  public CallbackObserver disposable;

  public PreviewPresenter(BaseView view) {
    super(view);
  }
}
