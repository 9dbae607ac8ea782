package com.solvavo.res.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solvavo.res.SolvavoApplication;

/**
 * Shows toasts centred on screen from any thread. Text toasts are built from the application
 * context.
 */
public class ToastTools {
    private ToastTools() {
    }

    public static final ToastTools getInstance() {
        return SingltonHolder.INSTANCE;
    }

    /**
     * The holder class delays creating the instance until getInstance is first called, and class
     * initialisation makes that creation happen once.
     */
    private static final class SingltonHolder {
        private static final ToastTools INSTANCE = new ToastTools();
    }

    /**
     * 显示一般的Toast（不缓存单例）
     *
     * @param tip
     * @param duration
     */
    public synchronized void showCommonToast(final String tip, final int duration) {
        // On the main thread the toast is shown at once. From any other thread the work is posted
        // through AppHandler, so the lock covers only the thread check and the post, not the
        // display.
        if (AppHandler.isUIMainThread(Thread.currentThread().getId())) {
            showCommToast(tip, duration);

        } else {
            AppHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCommToast(tip, duration);
                }
            });
        }

    }

    private void showCommToast(String tip, int duration) {
        Toast tempToast = Toast.makeText(SolvavoApplication.getInstance(), tip, duration);
        tempToast.setGravity(Gravity.CENTER, 0, 0);
        tempToast.show();
    }

    /**
     * One toast is shared by the text and custom-view variants. Later calls of the same variant
     * reuse it and change only its content; a call of the other variant makes a new one, since
     * only a makeText toast takes text. Gravity is set only when it is created.
     */
    private static Toast singleToast;

    private static boolean singleToastIsText;

    /**
     * 显示单例Toast（默认短的）
     *
     * @param tip
     *            内容
     * @return
     */
    public synchronized Toast showSingleToast(String tip) {
        return showSingleToast(tip, Toast.LENGTH_SHORT);
    }

    /**
     * 显示单例Toast
     *
     * @param tip
     *            内容
     * @param duration
     *            时长
     * @return Toast
     */
    public synchronized Toast showSingleToast(final String tip, final int duration) {
        if (AppHandler.isUIMainThread(Thread.currentThread().getId())) {
            show(tip, duration);

        } else {
            AppHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(tip, duration);
                }
            });
        }
        // Off the main thread the posted show has not run yet, so the first such call returns null
        // and later ones return the toast before this update.
        return singleToast;
    }

    private void show(String tip, int duration) {
        if (singleToast == null || !singleToastIsText) {
            singleToast = Toast.makeText(SolvavoApplication.getInstance(), tip, duration);
            singleToastIsText = true;
            singleToast.setGravity(Gravity.CENTER, 0, 0);

        }
        singleToast.setText(tip);
        singleToast.show();
    }

    /**
     * 显示单例自定义view的Toast（默认短的）
     *
     * @param toastContetView
     *            内容view
     * @return
     */
    public synchronized Toast showSingleToast(View toastContetView) {
        return showSingleToast(toastContetView, Toast.LENGTH_SHORT);
    }

    /**
     * 显示单例自定义view的Toast
     *
     * @param toastContetView
     *            内容view
     * @param duration
     *            时长
     * @return Toast
     */
    public synchronized Toast showSingleToast(final View toastContetView, final int duration) {
        if (AppHandler.isUIMainThread(Thread.currentThread().getId())) {
            showWithCustomView(toastContetView, duration);

        } else {
            AppHandler.post(new Runnable() {
                @Override
                public void run() {
                    showWithCustomView(toastContetView, duration);
                }
            });

        }
        return singleToast;

    }

    private void showWithCustomView(View toastContetView, int duration) {
        if (singleToast == null || singleToastIsText) {
            // Built from the view's own context. Later calls keep this toast and only swap in the
            // new view.
            singleToast = new Toast(toastContetView.getContext());
            singleToastIsText = false;
            singleToast.setGravity(Gravity.CENTER, 0, 0);
        }
        singleToast.setView(toastContetView);
        singleToast.show();
    }
}
