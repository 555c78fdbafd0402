package jpos.toshibatec.posprinter.checkhealth;

/**
 * Receives the buttons of the interactive check-health dialog: 0 ASCII, 1 'H', 2 Feed, 3 Cut,
 * 4 Bitmap, 5 Dual Side, -1 OK, -2 Error, -3 window closed.
 */
public interface IDialogCallBacks
{
	public void btnPerformed(int btnNumber);
}
