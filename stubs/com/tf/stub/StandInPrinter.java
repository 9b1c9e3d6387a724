/*
 * A stand-in for a printer (no printer exists here), on the test and start classpaths: its one
 * print service writes each doc as PostScript, by the JDK's stream service, to the file the
 * system property calc.printer.file names.
 */
package com.tf.stub;

import static javax.print.DocFlavor.SERVICE_FORMATTED.*;

import java.io.*;
import javax.print.*;
import javax.print.attribute.*;
import javax.print.event.*;

public class StandInPrinter extends PrintServiceLookup implements PrintService {
	public PrintService getDefaultPrintService() { return this; }
	public PrintService[] getPrintServices() { return new PrintService[] {this}; }
	public PrintService[] getPrintServices(DocFlavor f, AttributeSet a) { return getPrintServices(); }
	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] f, AttributeSet a) { return null; }

	public String getName() { return "Stand-in"; }
	public DocPrintJob createPrintJob() {
		return new DocPrintJob() {
			public PrintService getPrintService() { return StandInPrinter.this; }
			public PrintJobAttributeSet getAttributes() { return null; }
			// Listeners are dropped here, so no job events are ever sent, unlike a JDK print job,
			// which reports events such as completion to its listeners.
			public void addPrintJobListener(PrintJobListener l) {}
			public void removePrintJobListener(PrintJobListener l) {}
			public void addPrintJobAttributeListener(PrintJobAttributeListener l, PrintJobAttributeSet a) {}
			public void removePrintJobAttributeListener(PrintJobAttributeListener l) {}
			public void print(Doc d, PrintRequestAttributeSet a) throws PrintException {
				try (OutputStream out = new FileOutputStream(System.getProperty("calc.printer.file"))) {
					StreamPrintServiceFactory.lookupStreamPrintServiceFactories(d.getDocFlavor(), "application/postscript")[0]
							.getPrintService(out).createPrintJob().print(d, a);
				} catch (IOException e) {
					throw new PrintException(e);
				}
			}
		};
	}
	public void addPrintServiceAttributeListener(PrintServiceAttributeListener l) {}
	public void removePrintServiceAttributeListener(PrintServiceAttributeListener l) {}
	public PrintServiceAttributeSet getAttributes() { return null; }
	public <T extends PrintServiceAttribute> T getAttribute(Class<T> c) { return null; }
	public DocFlavor[] getSupportedDocFlavors() { return new DocFlavor[] {PAGEABLE, PRINTABLE}; }
	public boolean isDocFlavorSupported(DocFlavor f) { return f == PAGEABLE || f == PRINTABLE; }
	public Class<?>[] getSupportedAttributeCategories() { return null; }
	public boolean isAttributeCategorySupported(Class<? extends Attribute> c) { return false; }
	public Object getDefaultAttributeValue(Class<? extends Attribute> c) { return null; }
	public Object getSupportedAttributeValues(Class<? extends Attribute> c, DocFlavor f, AttributeSet a) { return null; }
	public boolean isAttributeValueSupported(Attribute v, DocFlavor f, AttributeSet a) { return false; }
	public AttributeSet getUnsupportedAttributes(DocFlavor f, AttributeSet a) { return null; }
	public ServiceUIFactory getServiceUIFactory() { return null; }
}
