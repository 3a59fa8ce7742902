/*
 * Tests the BreakMono window by opening it through BreakMono.main, finding its components by type
 * and position in the content pane, then setting text, clicking buttons by label and dispatching
 * key presses. Each test checks table cells, text area contents, key field colours, highlights and
 * scroll positions. All component access goes through onEdt, so every check runs on the Swing
 * event thread. open and close bracket each test, giving it a fresh frame. The helpers assume a
 * content pane order: tables 0 to 2, the cipher area before the plain area, and one text field per
 * letter from a to z.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the window that BreakMono.main opens through its own components on the Swing event
 * thread. Needs a display (xvfb-run -a on a machine without one).
 */
public class BreakMonoTest {
    /**
     * Backgrounds the tests expect on a key field: GREEN when its plaintext letter is used once,
     * RED when two cipher letters share it.
     */
    private static final Color GREEN = new Color(150, 250, 150);
    private static final Color RED = new Color(250, 150, 150);

    /**
     * Set by open for each test and disposed by close.
     */
    private BreakMono frame;

    interface EdtBody {
        void run() throws Exception;
    }

    /**
     * invokeAndWait needs a Runnable, so checked exceptions are wrapped in RuntimeException, and
     * anything thrown arrives wrapped in InvocationTargetException. Rethrowing the cause lets
     * JUnit report a failed assertion as itself rather than as a wrapper.
     */
    private static void onEdt(EdtBody body) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    body.run();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Before
    public void open() throws Throwable {
        // Frame.getFrames may still list frames disposed by earlier tests, so only a displayable
        // BreakMono is taken.
        onEdt(() -> {
            BreakMono.main(new String[0]);
            for (Frame f : Frame.getFrames())
                if (f instanceof BreakMono && f.isDisplayable())
                    frame = (BreakMono) f;
        });
    }

    @After
    public void close() throws Throwable {
        onEdt(() -> frame.dispose());
    }

    /**
     * Searches only the direct children of the content pane, replacing a scroll pane with its
     * view, and keeps their order, which the index-based helpers below depend on.
     */
    private List<Component> components(Class<?> type) {
        List<Component> found = new ArrayList<>();
        for (Component c : frame.getContentPane().getComponents()) {
            if (c instanceof JScrollPane)
                c = ((JScrollPane) c).getViewport().getView();
            if (type.isInstance(c))
                found.add(c);
        }
        return found;
    }

    /**
     * Matches the exact label; doClick runs the listeners at once, and a label with no button does
     * nothing.
     */
    private void click(String text) {
        for (Component c : components(JButton.class))
            if (((JButton) c).getText().equals(text))
                ((JButton) c).doClick();
    }

    private JTable table(int n) {
        return (JTable) components(JTable.class).get(n);
    }

    private JTextArea cryptotext() {
        return (JTextArea) components(JTextArea.class).get(0);
    }

    private JTextArea plaintext() {
        return (JTextArea) components(JTextArea.class).get(1);
    }

    /**
     * Index is the letter's offset from 'a', so 'c' gives field 2; only lowercase letters are
     * valid.
     */
    private JTextField field(char cipherLetter) {
        return (JTextField) components(JTextField.class).get(cipherLetter - 'a');
    }

    /**
     * Sends only KEY_PRESSED straight to the field, which runs its key listeners without needing
     * focus.
     */
    private void press(char cipherLetter, int keyCode, char keyChar) {
        JTextField f = field(cipherLetter);
        f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, keyChar));
    }

    private JScrollBar bar(JTextArea area) {
        // The area's parent is the viewport, whose parent is the scroll pane.
        return ((JScrollPane) area.getParent().getParent()).getVerticalScrollBar();
    }

    private static void assertHighlight(JTextArea area, int from, int to) {
        Highlighter.Highlight[] marks = area.getHighlighter().getHighlights();
        // Exactly one highlight must exist, so a stale extra one fails the check.
        assertEquals(1, marks.length);
        assertEquals(from, marks[0].getStartOffset());
        assertEquals(to, marks[0].getEndOffset());
    }

    @Test
    public void startShowsGermanReferenceValues() throws Throwable {
        onEdt(() -> {
            assertEquals("BreakMono", frame.getTitle());
            assertTrue(frame.isVisible());
            assertFalse(frame.isResizable());
            String[] first = {"E : 17,4%", "ER : 4,1%", "SS : 0,76%"};
            String[] last = {"L : 3,5%", "GE : 1,5%", "AA : 0,08%"};
            for (int n = 0; n < 3; n++) {
                assertEquals("Deutsch", table(n).getColumnModel().getColumn(1).getHeaderValue());
                assertEquals(first[n], table(n).getValueAt(0, 1));
                assertEquals(last[n], table(n).getValueAt(9, 1));
                // Column 0 holds results and stays empty until an analysis button is clicked.
                assertNull(table(n).getValueAt(0, 0));
            }
        });
    }

    @Test
    public void letterFrequencyShowsTopTenWithoutSpaces() throws Throwable {
        onEdt(() -> {
            // 15 characters without spaces: t three times (any case), twelve letters once each.
            cryptotext().setText("TtT ab cdefghijkl");
            click("Buchstabenhäufigkeit");
            JTable t = table(0);
            assertEquals("t : 20.0%", t.getValueAt(0, 0));
            // Ties at 1/15 = 6.7% come in alphabetical order, so rows 1 to 9 are a through i, and
            // j, k and l fall outside the top ten.
            assertEquals("a : 6.7%", t.getValueAt(1, 0));
            assertEquals("i : 6.7%", t.getValueAt(9, 0));

            // Clicking with no text leaves the previous results in place.
            cryptotext().setText("");
            click("Buchstabenhäufigkeit");
            assertEquals("t : 20.0%", t.getValueAt(0, 0));
            assertEquals("i : 6.7%", t.getValueAt(9, 0));
        });
    }

    @Test
    public void bigramFrequencySkipsPairsWithSpace() throws Throwable {
        onEdt(() -> {
            // Pairs: ab, ba, ab, ab; "b " and " a" are not counted.
            cryptotext().setText("ABab ab");
            click("Bigramm-Häufigkeit");
            JTable t = table(1);
            // Three of the four counted pairs are ab (3/4 = 75.0%) and one is ba.
            assertEquals("ab : 75.0%", t.getValueAt(0, 0));
            assertEquals("ba : 25.0%", t.getValueAt(1, 0));
            assertNull(t.getValueAt(2, 0));
        });
    }

    @Test
    public void doubleLetterFrequencyIsShareOfAllPairs() throws Throwable {
        onEdt(() -> {
            // Seven space-free pairs (aa ab bc cd de ef hh), two of them doubled: 1/7 each.
            cryptotext().setText("aabcdef hh");
            click("Doppelbuchstaben-Häufigkeit");
            JTable t = table(2);
            // Shares here carry two decimals: 1/7 = 14.2857 shows as 14.29, unlike the one decimal
            // in the letter table.
            assertEquals("aa : 14.29%", t.getValueAt(0, 0));
            assertEquals("hh : 14.29%", t.getValueAt(1, 0));
            assertNull(t.getValueAt(2, 0));
        });
    }

    @Test
    public void decryptionReplacesEachCipherLetter() throws Throwable {
        onEdt(() -> {
            // Case is ignored on input: a maps to B and b maps to A, so "Ab" becomes "BA". The key
            // "xy" is cut to X, d has no key and shows as *, and punctuation, spaces and the
            // newline pass through.
            cryptotext().setText("Ab, cabd!\n");
            field('a').setText("b");
            field('b').setText("A");
            field('c').setText("xy");
            click("Entschlüsselung versuchen");
            assertEquals("BA, XBA*!\n", plaintext().getText());
            assertEquals("X", field('c').getText());
        });
    }

    @Test
    public void keyEntrySetsOneLetterAndRecolours() throws Throwable {
        onEdt(() -> {
            cryptotext().setText("ab");
            // A letter key sets the field to its uppercase form and decrypts again without a
            // button click.
            press('a', KeyEvent.VK_E, 'e');
            assertEquals("E", field('a').getText());
            assertEquals("E*", plaintext().getText());
            assertEquals(GREEN, field('a').getBackground());
            assertEquals(Color.white, field('b').getBackground());

            // Two cipher letters mapped to the same E both turn red, while unmapped fields stay
            // white.
            press('b', KeyEvent.VK_E, 'E');
            assertEquals("EE", plaintext().getText());
            assertEquals(RED, field('a').getBackground());
            assertEquals(RED, field('b').getBackground());
            assertEquals(Color.white, field('c').getBackground());

            // A digit is ignored and the field keeps E.
            press('b', KeyEvent.VK_1, '1');
            assertEquals("E", field('b').getText());

            // Space clears the field, so a alone holds E and turns green again.
            press('b', KeyEvent.VK_SPACE, ' ');
            assertEquals("", field('b').getText());
            assertEquals("E*", plaintext().getText());
            assertEquals(GREEN, field('a').getBackground());
            assertEquals(Color.white, field('b').getBackground());

            // Backspace and Delete also clear a field, leaving every cipher letter as *.
            press('a', KeyEvent.VK_BACK_SPACE, '\b');
            assertEquals("", field('a').getText());
            press('b', KeyEvent.VK_N, 'n');
            press('b', KeyEvent.VK_DELETE, (char) 127);
            assertEquals("", field('b').getText());
            assertEquals("**", plaintext().getText());
        });
    }

    @Test
    public void scrollBarsAndSelectionFollowEachOther() throws Throwable {
        onEdt(() -> {
            // Forty lines give both areas room to scroll; validate lays them out so the scroll
            // bars have a range before their values are set.
            cryptotext().setText("abc\n".repeat(40));
            click("Entschlüsselung versuchen");
            frame.validate();
            // A selection in either area shows as the same highlight in the other.
            cryptotext().select(1, 3);
            assertHighlight(cryptotext(), 1, 3);
            assertHighlight(plaintext(), 1, 3);
            plaintext().select(5, 7);
            assertHighlight(cryptotext(), 5, 7);
            assertHighlight(plaintext(), 5, 7);

            // Moving either vertical bar moves the other to the same value.
            bar(cryptotext()).setValue(50);
            assertEquals(50, bar(plaintext()).getValue());
            bar(plaintext()).setValue(20);
            assertEquals(20, bar(cryptotext()).getValue());
        });
    }
}
