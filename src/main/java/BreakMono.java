/*
 * Builds a Swing window for breaking a monoalphabetic substitution cipher: the ciphertext goes in
 * the upper text area, and three buttons count letters, adjacent pairs and doubled letters. Each
 * count writes the ten most frequent entries into column 0 of a table, next to fixed German
 * reference shares in column 1. Twenty-six one-letter fields assign a plaintext letter to each
 * ciphertext letter. Every key pressed in those fields rebuilds the plaintext in the lower area
 * and recolours the fields to flag letters used twice. The two text areas share their scroll
 * position and selection highlighting, which line up because decryption keeps the text length.
 * Counting collects Baustein objects in a list and sorts them by descending count.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class BreakMono extends JFrame {
    /**
     * Index i holds the plaintext letter chosen for ciphertext letter 'a'+i; an empty field means
     * unassigned, shown as * in the plaintext.
     */
    private JTextField[] buchstabe;
    private JButton jButton1 = new JButton();
    /**
     * Ten rows, two columns: column 0 receives this text's top ten from an analysis button, column
     * 1 is filled once in the constructor with the German reference values.
     */
    private JTable jTable1 = new JTable(10, 2);
    private DefaultTableModel jTable1Model = (DefaultTableModel) jTable1.getModel();
    private JScrollPane jTable1ScrollPane = new JScrollPane(jTable1);
    private JTable jTable2 = new JTable(10, 2);
    private DefaultTableModel jTable2Model = (DefaultTableModel) jTable2.getModel();
    private JScrollPane jTable2ScrollPane = new JScrollPane(jTable2);
    private JTable jTable3 = new JTable(10, 2);
    private DefaultTableModel jTable3Model = (DefaultTableModel) jTable3.getModel();
    private JScrollPane jTable3ScrollPane = new JScrollPane(jTable3);
    private JButton jBBuchstabe = new JButton();
    private JButton jBBigramm = new JButton();
    private JButton jBDoppel = new JButton();
    /**
     * German reference shares, written in this order to column 1 of the matching table, one entry
     * per row.
     */
    private String[] deutschBuchstabe = {"E : 17,4%", "N : 9,8%", "S : 7,9%", "I : 7,6%", "R : 7,0%", "A : 6,5%", "T: 6,2%", "D : 5,1%", "U : 4,4%", "L : 3,5%"};
    private String[] deutschBigramm = {"ER : 4,1%", "EN : 4,0%", "CH : 2,4%", "DE : 2,3%", "EI : 1,9%", "ND : 1,9%", "TE: 1,9%", "IN : 1,7%", "IE : 1,6%", "GE : 1,5%"};
    private String[] deutschDoppel = {"SS : 0,76%", "NN : 0,43%", "LL : 0,42%", "EE : 0,23%", "MM : 0,23%", "TT : 0,23%", "RR: 0,15%", "DD : 0,13%", "FF : 0,12%", "AA : 0,08%"};
    /**
     * The upper area holds the ciphertext, the lower area the plaintext written by
     * jButton1_ActionPerformed.
     */
    private JTextArea jTextArea1 = new JTextArea("");
    private JScrollPane jTextArea1ScrollPane = new JScrollPane(jTextArea1);
    private JTextArea jTextArea2 = new JTextArea("");
    private JScrollPane jTextArea2ScrollPane = new JScrollPane(jTextArea2);
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel4 = new JLabel();

    public BreakMono(String title) {
        super(title);

        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The frame is centred on screen; on a screen 1920 pixels wide, x = (1920 - 702) / 2 =
        // 609.
        int frameWidth = 702;
        int frameHeight = 651;
        this.setSize(frameWidth, frameHeight);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (d.width - getSize().width) / 2;
        int y = (d.height - getSize().height) / 2;

        this.setLocation(x, y);
        Container cp = this.getContentPane();
        // With a null layout every component below is placed by absolute setBounds coordinates,
        // and the frame is made non-resizable at the end so these positions stay valid.
        cp.setLayout(null);


        jButton1.setBounds(216, 440, 241, 25);
        jButton1.setText("Entschlüsselung versuchen");
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1_ActionPerformed(evt);
            }
        });
        cp.add(jButton1);

        jTable1ScrollPane.setBounds(16, 176, 193, 177);
        jTable1.getColumnModel().getColumn(1).setHeaderValue("Deutsch");
        jTable1.getColumnModel().getColumn(0).setHeaderValue("Dieser Text");
        jTable1.setFont(new java.awt.Font("@Fixedsys", Font.PLAIN, 12));
        cp.add(jTable1ScrollPane);

        jTable2ScrollPane.setBounds(240, 176, 201, 177);
        jTable2.getColumnModel().getColumn(1).setHeaderValue("Deutsch");
        jTable2.getColumnModel().getColumn(0).setHeaderValue("Dieser Text");
        cp.add(jTable2ScrollPane);

        jTable3ScrollPane.setBounds(480, 176, 193, 177);
        jTable3.getColumnModel().getColumn(1).setHeaderValue("Deutsch");
        jTable3.getColumnModel().getColumn(0).setHeaderValue("Dieser Text");
        cp.add(jTable3ScrollPane);

        jBBuchstabe.setBounds(16, 144, 193, 25);
        jBBuchstabe.setText("Buchstabenhäufigkeit");
        jBBuchstabe.setMargin(new Insets(2, 2, 2, 2));
        jBBuchstabe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBBuchstabe_ActionPerformed(evt);
            }
        });
        cp.add(jBBuchstabe);

        jBBigramm.setBounds(240, 144, 201, 25);
        jBBigramm.setText("Bigramm-Häufigkeit");
        jBBigramm.setMargin(new Insets(2, 2, 2, 2));
        jBBigramm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBBigramm_ActionPerformed(evt);
            }
        });
        cp.add(jBBigramm);

        jBDoppel.setBounds(480, 144, 193, 25);
        jBDoppel.setText("Doppelbuchstaben-Häufigkeit");
        jBDoppel.setMargin(new Insets(2, 2, 2, 2));
        jBDoppel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBDoppel_ActionPerformed(evt);
            }
        });
        cp.add(jBDoppel);

        jTextArea1ScrollPane.setBounds(16, 24, 665, 105);
        // Scrolling either text area moves the other to the same vertical position, keeping
        // ciphertext and plaintext lines side by side.
        JScrollBar jsb = jTextArea1ScrollPane.getVerticalScrollBar();
        jsb.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                adjustScrollBars(1);
            }
        });

        // Both areas get the same monospaced font, size and wrapping, so they break lines at the
        // same character positions.
        jTextArea1.setLineWrap(true);
        jTextArea1.setFont(new java.awt.Font("Courier New", Font.BOLD, 16));
        // Any caret move or selection in either area highlights the same offsets in both areas.
        jTextArea1.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent event) {
                updateMarkierung(event.getDot(), event.getMark());
            }
        });
        cp.add(jTextArea1ScrollPane);

        jTextArea2ScrollPane.setBounds(16, 480, 665, 105);
        jsb = jTextArea2ScrollPane.getVerticalScrollBar();
        jsb.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                adjustScrollBars(2);
            }
        });
        jTextArea2.setLineWrap(true);
        jTextArea2.setFont(new java.awt.Font("Courier New", Font.BOLD, 16));
        jTextArea2.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent event) {
                updateMarkierung(event.getDot(), event.getMark());
            }
        });
        cp.add(jTextArea2ScrollPane);

        jLabel1.setText("Kryptotext");
        jLabel1.setBounds(16, 3, 110, 20);
        cp.add(jLabel1);

        jLabel2.setBounds(16, 456, 110, 20);
        jLabel2.setText("Klartext");
        cp.add(jLabel2);

        jLabel4.setBounds(128, 584, 419, 33);
        jLabel4.setText("(cc) Mustermann (Beispielgruppe) - V1.0 (2017)");
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        cp.add(jLabel4);

        // Builds 26 label and field pairs, one per ciphertext letter A to Z, spaced 25 pixels
        // apart, with each label placed above its field.
        buchstabe = new JTextField[26];
        for (int i = 0; i < 26; i++) {
            JLabel jLabel3 = new JLabel();
            jLabel3.setBounds(23 + i * 25, 375, 25, 25);
            int c = 'A' + i;
            jLabel3.setText("" + (char) c);
            cp.add(jLabel3);

            buchstabe[i] = new JTextField();
            buchstabe[i].setBounds(16 + i * 25, 400, 25, 25);
            buchstabe[i].setText("");
            buchstabe[i].setHorizontalAlignment(SwingConstants.CENTER);
            // keyTyped and keyReleased are consumed so the field's own text insertion does not add
            // characters; keyPressed alone sets the content.
            buchstabe[i].addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    e.consume();
                }

                public void keyTyped(KeyEvent e) {
                    e.consume();
                }

                // Feld nimmt genau einen Buchstaben auf; Leertaste, Backspace und Entf leeren es
                public void keyPressed(KeyEvent e) {
                    JTextField textField = (JTextField) e.getSource();
                    String text = textField.getText();
                    // Any other key, such as a digit or an arrow, leaves the current text as it
                    // was.
                    if (e.getKeyChar() >= 'a' && e.getKeyChar() <= 'z' || e.getKeyChar() >= 'A' && e.getKeyChar() <= 'Z')
                        text = "" + e.getKeyChar();
                    if (e.getKeyChar() == KeyEvent.VK_SPACE || e.getKeyChar() == KeyEvent.VK_BACK_SPACE || e.getKeyChar() == KeyEvent.VK_DELETE)
                        text = "";
                    textField.setText(text.toUpperCase());
                    e.consume();
                    // After each key the plaintext is rebuilt and the colours are updated; the
                    // handler does not use its event, so null is passed.
                    jButton1_ActionPerformed(null);
                    changeColors();
                }
            });
            cp.add(buchstabe[i]);
        }

        // Reference values go into column 1 once; the analysis buttons only write column 0.
        for (int i = 0; i < 10; i++) {
            jTable1.getModel().setValueAt(deutschBuchstabe[i], i, 1);
            jTable2.getModel().setValueAt(deutschBigramm[i], i, 1);
            jTable3.getModel().setValueAt(deutschDoppel[i], i, 1);
        }

        this.setResizable(false);
        this.setVisible(true);
    }

    /**
     * First pass resets each field to green if filled or white if empty. Second pass turns both
     * fields of every pair holding the same letter red, e.g. fields A and C both holding E.
     * Resetting first stops a red mark from staying after the duplicate is removed.
     */
    public void changeColors() {
        System.out.println("askd");
        for (int i = 0; i < 26; i++) {
            buchstabe[i].setBackground(new Color(150, 250, 150));
            if (buchstabe[i].getText().equals(""))
                buchstabe[i].setBackground(Color.white);
        }
        // Doppelt vergebene Buchstaben rot markieren
        for (int i = 0; i < 26; i++) {
            for (int j = i + 1; j < 26; j++) {
                if (!buchstabe[i].getText().equals("") && buchstabe[i].getText().equals(buchstabe[j].getText())) {
                    buchstabe[i].setBackground(new Color(250, 150, 150));
                    buchstabe[j].setBackground(new Color(250, 150, 150));
                }
            }
        }
    }

    // Ersetzt jeden Kleinbuchstaben durch den zugeordneten Klartextbuchstaben, unbelegte durch *
    public void jButton1_ActionPerformed(ActionEvent evt) {
        // The ciphertext is lowercased while the substitutes are uppercase, so a letter already
        // replaced is never matched by a later replace: with a→E and e→N, "ae" becomes "Ee", then
        // "EN", not "NN".
        String krypttext = jTextArea1.getText().toLowerCase();
        for (int i = 0; i < 26; i++) {
            int c = i + 'a';
            String z = buchstabe[i].getText().toUpperCase();
            if (z.equals(""))
                z = "*";
            // A field holding more than one character is cut back to its first; only that first
            // character is used in either case.
            if (z.length() > 1)
                buchstabe[i].setText(z.substring(0, 1));
            // Characters other than a to z, such as spaces, digits and line breaks, pass through
            // unchanged, so the plaintext keeps the ciphertext's length.
            krypttext = krypttext.replace((char) c, z.charAt(0));
        }
        jTextArea2.setText(krypttext);
    }

    public void jBBuchstabe_ActionPerformed(ActionEvent evt) {
        // Every character except a space is counted, including line breaks and punctuation, and
        // the shares are relative to the number of those characters.
        String s = jTextArea1.getText();
        s = s.toLowerCase();
        s = s.replace(" ", "");

        // h holds one Baustein per distinct character, found by linear search; a newly seen
        // character starts at count 1.
        ArrayList<Baustein> h = new ArrayList<>();
        for (int i = 0; i < s.length(); i++) {
            String z = s.substring(i, i + 1);
            boolean gefunden = false;
            for (Baustein b : h) {
                if (b.getZeichen().equals(z)) {
                    b.incAnzahl();
                    gefunden = true;
                    break;
                }
            }
            if (!gefunden)
                h.add(new Baustein(z));
        }

        // Sorted by descending count; Collections.sort is stable, so ties keep their order of
        // first appearance.
        Collections.sort(h);
        for (int i = 0; i < 10 && i < h.size(); i++) {
            double x = h.get(i).getAnzahl();
            // The share is rounded to one decimal: 7 of 40 characters gives 7/40*1000 = 175, shown
            // as 17.5%.
            x = Math.round(x / s.length() * 1000) / 10.0;
            jTable1.getModel().setValueAt(h.get(i).getZeichen() + " : " + x + "%", i, 0);
        }
    }

    public void jBBigramm_ActionPerformed(ActionEvent evt) {
        String s = jTextArea1.getText();
        s = s.toLowerCase();

        int anz = 0;

        ArrayList<Baustein> h = new ArrayList<>();
        // Counts each overlapping pair of adjacent characters where neither is a space, and anz is
        // the number of such pairs; e.g. "ab c" yields only "ab", so anz = 1.
        for (int i = 0; i < s.length() - 1; i++) {
            if (s.charAt(i) != ' ' && s.charAt(i + 1) != ' ') {
                anz++;
                String z = s.substring(i, i + 2);
                boolean gefunden = false;
                for (Baustein b : h) {
                    if (b.getZeichen().equals(z)) {
                        b.incAnzahl();
                        gefunden = true;
                        break;
                    }
                }
                if (!gefunden)
                    h.add(new Baustein(z));
            }
        }

        Collections.sort(h);
        for (int i = 0; i < 10 && i < h.size(); i++) {
            double x = h.get(i).getAnzahl();
            // Same one-decimal rounding as the letter count, but relative to anz; with no pairs h
            // stays empty, so the loop never divides by zero.
            x = Math.round(x / anz * 1000) / 10.0;
            jTable2.getModel().setValueAt(h.get(i).getZeichen() + " : " + x + "%", i, 0);
        }
    }

    public void jBDoppel_ActionPerformed(ActionEvent evt) {
        String s = jTextArea1.getText();
        s = s.toLowerCase();

        int anz = 0;

        ArrayList<Baustein> h = new ArrayList<>();
        for (int i = 0; i < s.length() - 1; i++) {
            // Every non-space pair adds to anz, but only pairs of two equal characters are stored,
            // so each share is doubled pairs among all adjacent pairs.
            if (s.charAt(i) != ' ' && s.charAt(i + 1) != ' ') {
                anz++;
                if (s.charAt(i + 1) == s.charAt(i)) {
                    String z = s.substring(i, i + 2);
                    boolean gefunden = false;
                    for (Baustein b : h) {
                        if (b.getZeichen().equals(z)) {
                            b.incAnzahl();
                            gefunden = true;
                            break;
                        }
                    }
                    if (!gefunden)
                        h.add(new Baustein(z));
                }
            }
        }

        Collections.sort(h);
        for (int i = 0; i < 10 && i < h.size(); i++) {
            double x = h.get(i).getAnzahl();
            // Two decimals are kept here: 3 of 400 pairs gives 3/400*10000 = 75, shown as 0.75%.
            x = Math.round(x / anz * 10000) / 100.0;
            jTable3.getModel().setValueAt(h.get(i).getZeichen() + " : " + x + "%", i, 0);
        }
    }

    /**
     * i names the area whose scroll bar moved: 1 copies the ciphertext position to the plaintext
     * area, and any other value copies the plaintext position to the ciphertext area.
     */
    public void adjustScrollBars(int i) {
        if (i == 1)
            jTextArea2ScrollPane.getVerticalScrollBar().setValue(jTextArea1ScrollPane.getVerticalScrollBar().getValue());
        else
            jTextArea1ScrollPane.getVerticalScrollBar().setValue(jTextArea2ScrollPane.getVerticalScrollBar().getValue());
    }

    /**
     * dot and mark are the caret ends from either area; the smaller one becomes the start, so
     * backward selections also work. The same offsets are highlighted in both areas.
     */
    public void updateMarkierung(int dot, int mark) {
        Highlighter h2 = jTextArea2.getHighlighter();
        Highlighter h1 = jTextArea1.getHighlighter();
        // Old highlights are removed first, so only the latest selection stays marked.
        h2.removeAllHighlights();
        h1.removeAllHighlights();
        int von = Math.min(dot, mark);
        int bis = Math.max(dot, mark);
        // An offset beyond an area's text, e.g. before any plaintext exists, throws
        // BadLocationException. It is ignored, and the separate try blocks let the other area
        // still be highlighted.
        try {
            h2.addHighlight(von, bis, new DefaultHighlighter.DefaultHighlightPainter(Color.yellow));
        } catch (BadLocationException e) {
        }
        try {
            h1.addHighlight(von, bis, new DefaultHighlighter.DefaultHighlightPainter(Color.yellow));
        } catch (BadLocationException e) {
        }
    }

    /**
     * The constructor shows the frame itself, so creating it starts the tool.
     */
    public static void main(String[] args) {
        new BreakMono("BreakMono");
    }
}
