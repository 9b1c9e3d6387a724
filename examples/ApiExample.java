/*
 * Writes 2 to A1, 3 to B1 and the formula =A1*B1+1 to C1 of a new frame's sheet through the
 * scripting API, prints C1's shown text, then changes A1 to 4 and prints C1 again, so the two
 * lines show the formula following its input.
 */
import com.tf.calc.api.BookApi;
import com.tf.calc.api.SheetEditAction;
import com.tf.calc.api.WorkbookApi;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcFrame;

/** Puts a formula into a new frame's sheet through the scripting API and prints its value. */
public class ApiExample {
	public static void main(String[] args) throws Exception {
		CalcFrame frame = CalcFrame.open();
		WorkbookApi wb = new WorkbookApi(frame, frame.getApplication());
		BookApi book = (BookApi) wb.getActiveBook();
		((SheetEditAction) book.getSheet("A1")).pasteText("2");
		((SheetEditAction) book.getSheet("B1")).pasteText("3");
		((SheetEditAction) book.getSheet("C1")).pasteText("=A1*B1+1");
		CalcSheet sheet = (CalcSheet) frame.getBook().getActiveSheet();
		// Row 0, column 2 is C1; with 2 and 3 in A1 and B1 the formula works out to 2*3+1 = 7, and
		// to 4*3+1 = 13 once A1 changes.
		System.out.println("C1 = " + sheet.getDisplayText(0, 2));
		((SheetEditAction) book.getSheet("A1")).pasteText("4");
		System.out.println("C1 = " + sheet.getDisplayText(0, 2));
		frame.dispose();
	}
}
