package com.solrevex.elico.ida.gui.dockable;

import com.solrevex.tools.I18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A card of the welcome view: a title (GUI label elico.ida.welcome.KEY.title) above the step's
 * main component. An inactive step is greyed out until its step before is done.
 */
public class WelcomeStep extends JPanel {

	private static final long serialVersionUID = 1L;

	private JComponent mainComponent;

	public WelcomeStep(String key, boolean active) {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY),
				BorderFactory.createEmptyBorder(4, 8, 4, 8)));
		JLabel title = new JLabel(I18N.getGUILabel("elico.ida.welcome." + key + ".title"));
		title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
		add(title, BorderLayout.NORTH);
		setActive(active);
	}

	public void setMainComponent(JComponent mainComponent) {
		if (this.mainComponent != null) {
			remove(this.mainComponent);
		}
		this.mainComponent = mainComponent;
		add(mainComponent, BorderLayout.CENTER);
		setActive(isEnabled());
	}

	public void setActive(boolean active) {
		setEnabled(active);
		if (mainComponent != null) {
			com.solrevex.gui.tools.SwingTools.setEnabledRecursive(mainComponent, active);
		}
	}
}
