/*
 * Helpers for driving Swing from a test thread: onEdt runs code on the event dispatch thread and
 * hands back its result or exception, waitForWindow and waitUntil poll every 50 ms for up to ten
 * seconds, and find searches a component tree. The dialog helpers combine these, waiting for a
 * JDialog that holds a JFileChooser or JOptionPane and then acting on it on the event dispatch
 * thread.
 */
package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives Swing windows from a test thread, as a user would: finds them, fills them in, answers
 * dialogs.
 */
public class Gui {

    /**
     * Runs c at once when already on the event dispatch thread, since invokeAndWait may not be
     * called from there; otherwise blocks until c has run on it. An Exception from c is carried
     * back and rethrown here, while an Error reaches the caller as invokeAndWait's
     * InvocationTargetException.
     */
    public static <T> T onEdt(Callable<T> c) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return c.call();
        }
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * Unlike onEdt this returns before r runs, so r may open a modal dialog that the test thread
     * then answers.
     */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** The first showing window that matches, waiting up to ten seconds for it. */
    public static Window waitForWindow(Predicate<Window> p) throws InterruptedException {
        // 200 tries 50 ms apart make the ten seconds, and windows not yet showing are skipped.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && p.test(w)) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such window");
    }

    public static void waitUntil(Callable<Boolean> c) throws Exception {
        // c is evaluated on the event dispatch thread each time, and a null result cannot be
        // unboxed and throws.
        for (int i = 0; i < 200; i++) {
            if (onEdt(c)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met");
    }

    /**
     * Searches depth first, testing each component before its children, so the first match in that
     * order wins; root itself is never tested, and null means nothing matched.
     */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && p.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a file dialog and approves the given file in it. */
    public static void chooseFile(java.io.File file) throws Exception {
        Window w = waitForWindow(d -> d instanceof JDialog
                && find((JDialog) d, JFileChooser.class, x -> true) != null);
        JFileChooser fc = find((JDialog) w, JFileChooser.class, x -> true);
        onEdt(() -> {
            fc.setSelectedFile(file);
            // Approving fires the chooser's approve action, which closes its dialog.
            fc.approveSelection();
            return null;
        });
    }

    /** Waits for a message dialog, closes it and returns its message. */
    public static String answerMessage() throws Exception {
        Window w = waitForWindow(d -> d instanceof JDialog
                && find((JDialog) d, JOptionPane.class, x -> true) != null);
        JOptionPane pane = find((JDialog) w, JOptionPane.class, x -> true);
        onEdt(() -> {
            // Closes the dialog by disposing it rather than by pressing one of its buttons.
            w.dispose();
            return null;
        });
        return String.valueOf(pane.getMessage());
    }

    /** Waits for an option dialog, types the input if given, presses the button and returns the message. */
    public static String answer(String input, String button) throws Exception {
        Window w = waitForWindow(d -> d instanceof JDialog
                && find((JDialog) d, JOptionPane.class, x -> true) != null);
        JOptionPane pane = find((JDialog) w, JOptionPane.class, x -> true);
        onEdt(() -> {
            if (input != null) {
                // Types into the first text field in the pane, as an input dialog has.
                find(pane, javax.swing.JTextField.class, x -> true).setText(input);
            }
            // The button is matched by its exact text; if none matches, find returns null and the
            // resulting NullPointerException is rethrown by onEdt.
            find(pane, javax.swing.AbstractButton.class, b -> button.equals(b.getText())).doClick();
            return null;
        });
        return String.valueOf(pane.getMessage());
    }
}
