/*
 * Shows one captured step image inside a fragment. onCreate creates the presenter and swaps the
 * host toolbar title. initViews starts an Rx chain that loads the bitmap named by the "uri"
 * argument on the io scheduler and delivers it on the main thread. Success reaches
 * BitmapDisplayConsumer and failure reaches ErrorLogConsumer, and both call back into this
 * fragment through StepPreviewView. The subscription is stored on the presenter so onDestroy can
 * dispose it before restoring the saved title.
 */
package app.dorvovia;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.alrenex.etils.R;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import bugreporting.BugReportingActivityCallback;
import disposables.DisposeHelper;
import functions.Consumers;
import mainthread.MainThreadSchedulers;
import mvp.BaseFragment;
import mvp.Presenter;
import observers.CallbackObserver;
import operators.CallableTask;
import operators.PeekTask;
import reactive.SingleTask;
import schedulers.TaskSchedulers;

public class DorvoViaPreviewFragment extends BaseFragment<PreviewPresenter> implements View.OnClickListener,
    StepPreviewView {

  public static final int NO_ID = 0;
  public BugReportingActivityCallback callback;
  public String title;
  public String savedTitle;
  public ImageView previewImage;
  public ProgressBar progressBar;

  @Override public int getLayout() {
    return R.layout.ibg_bug_fragment_repro_step_preview;
  }

  @Override public void initViews(View view, @Nullable Bundle savedInstanceState) {
    // The root gets a listener whose handler does nothing, which makes the root clickable.
    view.setOnClickListener(this);
    previewImage = (ImageView) findView(R.id.step_preview);
    progressBar = (ProgressBar) findView(R.id.step_preview_prgressbar);
    PreviewPresenter presenter = (PreviewPresenter) this.presenter;
    if (previewImage != null) {
      // The image stays hidden until showBitmap receives a decoded result.
      previewImage.setVisibility(View.INVISIBLE);
    }
    if (getArguments() != null && presenter != null) {
      String uriStr = getArguments().getString("uri");
      if (uriStr != null) {
        // The view is reached through the presenter's weak reference. If that reference has been
        // cleared, no load is started.
        Reference viewReference = (WeakReference) presenter.viewReference;
        if (viewReference != null) {
          StepPreviewView previewView = (StepPreviewView) viewReference.get();
          if (previewView != null) {
            // The spinner is shown before subscribing, and BitmapDisplayConsumer hides it again on
            // success.
            previewView.setLoading(true);
            BitmapLoader bitmapLoader = new BitmapLoader(uriStr);
            // The loader runs on TaskSchedulers.io and results are observed on the main thread,
            // because both consumers touch views.
            SingleTask getBitmapObserver = RxJavaPlugins.onAssembly(new CallableTask(bitmapLoader))
                .subscribeOn(RxJavaPlugins.onIoScheduler(TaskSchedulers.io))
                .observeOn(MainThreadSchedulers.mainThread());
            ErrorLogConsumer errorLogConsumer = new ErrorLogConsumer(previewView);
            Consumers.EmptyConsumer emptyConsumer = Consumers.emptyConsumer;
            // The resulting observer is kept on the presenter, since onDestroy needs it to dispose
            // a load that is still running.
            presenter.disposable = RxJavaPlugins.onAssembly(
                new PeekTask(getBitmapObserver, emptyConsumer, errorLogConsumer)
            ).subscribe(new BitmapDisplayConsumer(previewView), Consumers.errorConsumer);
          }
        }
      }
    }
    this.presenter = presenter;
  }

  @Override public void onClick(View v) {
    //empty
  }

  @Override public void goBack() {
    if (getActivity() != null)
      getActivity().onBackPressed();
  }

  @Override public void setLoading(boolean shouldLoad) {
    // This requires initViews to have found the progress bar, and it is called on the main thread
    // by the load callbacks.
    progressBar.setVisibility(shouldLoad ? View.VISIBLE : View.INVISIBLE);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // callback stays null when the host activity does not implement BugReportingActivityCallback,
    // and then every toolbar step in onCreate and onDestroy is skipped.
    if (getActivity() instanceof BugReportingActivityCallback) {
      try {
        callback = (BugReportingActivityCallback) getActivity();
      } catch (Exception e) {
        throw new RuntimeException("Must implement BugReportingActivityCallBack");
      }
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // The presenter is created here, and initViews reads it back from the same field.
    presenter = new PreviewPresenter(this);
    if (getArguments() != null) {
      title = getArguments().getString("title");
    }
    if (callback != null) {
      // The host's current title is saved so that onDestroy can put it back.
      savedTitle = callback.getToolbarTitle();
      if (title != null)
        callback.setToolbarTitle(title);
      callback.updateToolbar();
    }
  }

  @Override public void onDestroy() {
    // Disposal and title restore both sit inside this check, so they run only when a callback was
    // attached.
    if (callback != null) {
      Presenter presenter = this.presenter;
      if (presenter != null) {
        PreviewPresenter previewPresenter = (PreviewPresenter) presenter;
        CallbackObserver disposable = previewPresenter.disposable;
        // Disposing stops a pending load from delivering its bitmap or error to a destroyed
        // fragment.
        if (disposable != null && !disposable.isDisposed()) {
          DisposeHelper.dispose(previewPresenter.disposable);
        }
      }
      if (savedTitle != null)
        callback.setToolbarTitle(savedTitle);
    }
    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up button acts as back, and the superclass still handles the item and supplies
    // the return value.
    if (item.getItemId() == android.R.id.home) {
      if (getActivity() != null)
        getActivity().onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void showBitmap(Bitmap bitmap) {
    // The image is made visible here because initViews hid it.
    previewImage.setVisibility(View.VISIBLE);
    previewImage.setImageBitmap(bitmap);
  }
}
