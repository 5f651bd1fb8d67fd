package ixbevio;

/**
 * An activity that decides whether its fragments may show toasts right now.
 */
public interface ToastHostActivity {
    boolean canShowToast();
}
