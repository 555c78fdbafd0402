/*
 * A modal Swing dialog for the interactive check health. It has six command buttons plus OK and
 * Error, and each button forwards a fixed integer code to the IDialogCallBacks given in
 * setCallbacks. Two read-only text fields show status, and the callback owner fills them through
 * setStatusActive and setStatusIdle. setCallbacks must be called before the dialog is shown,
 * because every handler dereferences the callbacks field. Closing the window reports -3 through
 * the listener that setCallbacks adds.
 */
package jpos.toshibatec.posprinter.checkhealth;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class POSPrinterCheckHealthDialog extends JDialog {

	/**
	 * Receives every button code; it stays null until setCallbacks is called.
	 */
	private IDialogCallBacks	callbacks;
	
	/** Creates new form POSCheckHealth */
	public POSPrinterCheckHealthDialog(Frame parent, boolean modal) {
		// With modal set to true, setVisible(true) blocks its caller until the dialog is disposed.
		super(parent, modal);
		initComponents();
	}

	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		btnPrintASCII = new JButton();
		btnPrintH = new JButton();
		btnFeed = new JButton();
		btnCut = new JButton();
		btnBitmap = new JButton();
		btnDualSidePrint = new JButton();
		jPanel2 = new javax.swing.JPanel();
		txtStatusActive = new javax.swing.JTextField();
		txtStatusIdle = new javax.swing.JTextField();
		btnOK = new JButton();
		btnError = new JButton();

		// The window disposes itself on close; the windowClosing listener from setCallbacks runs
		// first and reports -3.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("POS Printer Interactive checkHealth");
		setResizable(false);
		jPanel1.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Command"));
		btnPrintASCII.setText("Print ASCII Code");
		btnPrintASCII.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPrintASCIIActionPerformed(evt);
			}
		});

		btnPrintH.setText("Print 'H'");
		btnPrintH.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPrintHActionPerformed(evt);
			}
		});

		btnFeed.setText("Feed");
		btnFeed.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnFeedActionPerformed(evt);
			}
		});

		btnCut.setText("Cut");
		btnCut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCutActionPerformed(evt);
			}
		});

		btnBitmap.setText("Bitmap");
		btnBitmap.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnBitmapActionPerformed(evt);
			}
		});

		btnDualSidePrint.setText("Dual Side Print");
		btnDualSidePrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDualSidePrintActionPerformed(evt);
			}
		});

        // Three rows of two 128-pixel buttons separated by 18-pixel gaps: ASCII with H, Feed with
        // Bitmap, and Cut with Dual Side Print.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(btnPrintASCII, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(btnPrintH, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(btnFeed, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(btnBitmap, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE))
                    // third row: Cut and Dual Side Print
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(btnCut, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(btnDualSidePrint, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE))
                    )
                .addContainerGap(15, Short.MAX_VALUE))
        );
        // Buttons in each row share a baseline, and the rows are separated by unrelated-size gaps
        // in the same order as the horizontal rows.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnPrintH)
                    .add(btnPrintASCII))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnFeed)
                    .add(btnBitmap))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCut)
                    .add(btnDualSidePrint))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        btnPrintASCII.getAccessibleContext().setAccessibleName("btnPrintAscii");
        btnPrintH.getAccessibleContext().setAccessibleName("btnPrintH");
        btnFeed.getAccessibleContext().setAccessibleName("btnFeed");
        btnBitmap.getAccessibleContext().setAccessibleName("btnBitmap");

		jPanel2.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Printer Status"));
		// Only setStatusActive and setStatusIdle change these fields. BFPCheckHealth writes device
		// condition to the active field and the outcome of the last command to the idle field.
		txtStatusActive.setEditable(false);
		txtStatusIdle.setEditable(false);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Two 129-pixel status fields side by side, with an 18-pixel gap between them.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(txtStatusActive, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(txtStatusIdle, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(13, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtStatusActive, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtStatusIdle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

		btnOK.setText("OK");
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		btnError.setText("Error");
		btnError.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnErrorActionPerformed(evt);
			}
		});

        // The command panel sits above the status panel. OK and Error, each 131 pixels wide, are
        // indented 30 pixels below them.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(30, 30, 30)
                        .add(btnOK, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(btnError, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnOK)
                    .add(btnError))
                .addContainerGap(25, Short.MAX_VALUE))
        );

        // Sizes the dialog to its preferred layout, which stays fixed because setResizable(false)
        // was called earlier.
        pack();
	}

	/**
	 * Codes: -2 Error, -1 OK, 0 ASCII, 1 H, 2 Feed, 3 Cut, 4 Bitmap, 5 Dual Side.
	 * BFPCheckHealth.btnPerformed and getJButton use the same mapping, so a change to one needs
	 * the same change in the others.
	 */
	private void btnErrorActionPerformed(java.awt.event.ActionEvent evt) {
		callbacks.btnPerformed(-2);
	}

	private void btnPrintASCIIActionPerformed(java.awt.event.ActionEvent evt) {
		callbacks.btnPerformed(0);
	}

	private void btnPrintHActionPerformed(java.awt.event.ActionEvent evt) {
		callbacks.btnPerformed(1);
	}

	private void btnFeedActionPerformed(java.awt.event.ActionEvent evt) {
		callbacks.btnPerformed(2);
	}

	private void btnCutActionPerformed(java.awt.event.ActionEvent evt) {
		callbacks.btnPerformed(3);
	}

	private void btnBitmapActionPerformed(java.awt.event.ActionEvent evt) {
		callbacks.btnPerformed(4);
	}

	private void btnDualSidePrintActionPerformed(java.awt.event.ActionEvent evt) {
		callbacks.btnPerformed(5);
	}
	
	private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {
		callbacks.btnPerformed(-1);
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// Scheduled with invokeLater so the dialog is built and shown on the event dispatch
		// thread.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				POSPrinterCheckHealthDialog dialog = new POSPrinterCheckHealthDialog(
						new javax.swing.JFrame(), true);
				dialog
						.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosing(
									java.awt.event.WindowEvent e) {
								System.exit(0);
							}
						});
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * Adds a new windowClosing listener on every call, so call it once per dialog. The listener
	 * reads the callbacks field at close time, so it always reports to the most recent callbacks.
	 */
	public void setCallbacks(IDialogCallBacks callbacks) {		
		this.callbacks =	callbacks;
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				 POSPrinterCheckHealthDialog.this.callbacks.btnPerformed(-3);
			}
		});	
	}

	/**
	 * Shows the device condition text; passing an empty string clears the field.
	 */
	public void setStatusActive(String status) {
		txtStatusActive.setText(status);
	}

	public String getStatusActive() {
		return txtStatusActive.getText();
	}

	public void setStatusIdle(String status) {
		txtStatusIdle.setText(status);
	}

	public  String getStatusIdle() {
		return txtStatusIdle.getText();
	}

	/**
	 * BFPCheckHealth calls this before setVisible(true) to hide the button for one model, because
	 * the modal show blocks until the dialog closes.
	 */
	public  void setDualSideVisible(boolean isVisible){
		//デフォルトはＴＲＵＥである。
		btnDualSidePrint.setVisible(isVisible);
		return;
	}
	
	/**
	 * Uses the same codes as the button handlers to return a button; an unknown code returns null.
	 */
	public  JButton getJButton(int btnType){
		
		JButton result = null;
		switch (btnType) {
		case 4:
				 result = btnBitmap;
				 break;
		case -2:
				 result = btnError;
				 break;
		case 3:
				 result = btnCut;
				 break;
		case 2:
				 result = btnFeed;
				 break;
		case -1:
			 result = btnOK;
			 break;
		case 1:
			 result = btnPrintH;
			 break;
		case 0:	
			 result = btnPrintASCII;
			 break;
		case 5:
			 result = btnDualSidePrint;
			 break;
		default:	
			break;
		}
		
		return result;
		
	}

	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnBitmap;
	private javax.swing.JButton btnCut;
	private javax.swing.JButton btnError;
	private javax.swing.JButton btnFeed;
	private javax.swing.JButton btnOK;
	private javax.swing.JButton btnPrintASCII;
	private javax.swing.JButton btnPrintH;
	private javax.swing.JButton btnDualSidePrint;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField txtStatusActive;
    private javax.swing.JTextField txtStatusIdle;
	// End of variables declaration//GEN-END:variables

}
