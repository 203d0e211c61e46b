/*
 * Stacks a full-size H5WebView and a close button in one FrameLayout. Clicking the button runs
 * close, which detaches the container and destroys the web view, and only then calls the
 * CloseListener, so the listener sees the page already gone.
 */
package app.web.h5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.cocos2dx.javascript.R;

/**
 * A full-screen H5 mini-game: its H5WebView and a close button. The close button removes the
 * container and then tells the CloseListener.
 */
public class H5Container extends FrameLayout {

    private final H5WebView h5WebView;
    private final ImageView imageView;
    private CloseListener closeListener;

    public H5Container(Context context) {
        super(context);
        h5WebView = new H5WebView(context);
        // Added first so the close button, added next with default gravity, is drawn above it in
        // the top-left corner.
        addView(h5WebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.h5_close);
        imageView.setContentDescription("Close");
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCloseClickListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public H5WebView getH5WebView() {
        return h5WebView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Takes the container off the screen and ends its page. */
    public void close() {
        // Removal happens only when the parent is a ViewGroup; destroy always runs, so the web
        // view must not be used after close.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        h5WebView.destroy();
    }
}
