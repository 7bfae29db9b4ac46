package shark.touchgraph.graphlayout;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a TGPanel as a single PDF page sized to the panel's current width and height.
 */
public class PDFFactory{
	private int _width;
	private int _height;
	private int _border = 0;
	
	public void write(TGPanel jp, File f) {
		Dimension d = jp.getSize();
		_width = (int)d.getWidth();
		_height = (int)d.getHeight();

		try {
			// create a document the size of the panel
			Document document = new Document(new Rectangle(_width, _height));
			PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(f));	
			document.open();			
			// paint the panel directly onto the PDF content
			PdfContentByte cb = writer.getDirectContent();
			Graphics2D g2 = cb.createGraphics(_width, _height);
			jp.paintDirect(g2);
			g2.dispose();
			// close the document and the writer
			document.close();
		}
		catch(Exception e) {
			System.out.println(e.toString());
		}
		
		
	}
	
}
