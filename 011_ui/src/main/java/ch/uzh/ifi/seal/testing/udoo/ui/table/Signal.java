/*
 * Paints one round priority light: a circle of its colour at full strength when enabled, and a
 * dimmed copy when disabled. Both images are built on the first paint from the component's size at
 * that moment, inside its insets, and are reused for every later paint.
 */
package ch.uzh.ifi.seal.testing.udoo.ui.table;

import ch.uzh.ifi.seal.testing.udoo.model.Todo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;

import javax.swing.JComponent;

/* package */ class Signal extends JComponent {
	private final Color fColor;
	private BufferedImage fEnabledImage;
	private BufferedImage fDisabledImage;
	private Todo.Priority fPriority;
	
	public Signal(Color color, Todo.Priority priority) {
		fColor = color;
		fPriority = priority;

	}
	
	public Todo.Priority getPriority() {
		return fPriority;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(fEnabledImage == null) {
			createImages();
		}
		
		Insets insets = getInsets();
		

			if(isEnabled()) {
				g.drawImage(fEnabledImage, insets.left, insets.top, null);
			}
			else {
				g.drawImage(fDisabledImage, insets.left, insets.top, null);
			}
	}
	
	private void createImages() {
		// The ellipse is drawn minusPixel smaller than the image and offset by half of it, so it stays centred
		int minusPixel = 2;
		
		
		Insets insets = getInsets();
		
		fEnabledImage = new BufferedImage(getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom, BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D g2 = fEnabledImage.createGraphics();
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(fColor);

		// With minusPixel 2, a 16 by 16 image gets a 14 by 14 circle at (1, 1).
		g2.fill(new Ellipse2D.Double(minusPixel/2,minusPixel/2,getWidth()-insets.left - insets.right-minusPixel,getHeight()-insets.top-insets.bottom-minusPixel));
		
		// Four factors scale all four ARGB bands, alpha included, so the disabled circle is both
		// darker and half transparent: opaque green becomes roughly half-intensity green at about
		// half opacity.
		float[] factors = {0.5f,0.5f,0.5f,0.5f};
		float[] offsets = {0,0,0,0};
		
		RescaleOp op = new RescaleOp(factors, offsets, null);
		
		fDisabledImage = op.filter(fEnabledImage, null);
		
	}
}
