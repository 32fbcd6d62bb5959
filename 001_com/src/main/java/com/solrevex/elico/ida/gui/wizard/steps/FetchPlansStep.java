/*
 * Wizard step that requests a set of plans through the IDAWizard. It can also search each remote
 * repository's case base for stored processes that match the plan's feature values. Plans and
 * cases are then shown in a PlansCasesTabs panel. The fetch button starts fetchPlans, which does
 * the network work on a ProgressThread and hands results back to the Swing event thread with
 * invokeLater before touching any component. The step cannot proceed, so it ends the wizard, but
 * the user can go back.
 */
package com.solrevex.elico.ida.gui.wizard.steps;

import ch.uzh.ifi.ddis.ida.api.WeightedFeatureValue;

import com.solrevex.elico.ida.converters.ConversionException;
import com.solrevex.elico.ida.converters.PlanConversionUtils;
import com.solrevex.elico.ida.gui.PlansCasesTabs;
import com.solrevex.elico.ida.gui.wizard.IDAWizard;
import com.solrevex.elico.ida.gui.wizard.PlanningResult;
import com.solrevex.elico.ida.gui.wizard.model.Case;
import com.solrevex.gui.tools.ProgressThread;
import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.gui.tools.ResourceActionAdapter;
import com.solrevex.gui.tools.ResourceLabel;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.gui.tools.dialogs.wizards.WizardStep;
import com.solrevex.io.process.XMLTools;
import com.solrevex.repository.RepositoryManager;
import com.solrevex.repository.remote.RemoteRepository;
import com.solrevex.tools.LogService;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FetchPlansStep extends WizardStep {

	/**
	 * Latest plans from idaWizard.fetchPlans; it is overwritten on every fetch by the worker
	 * thread and read afterwards inside the Runnable queued on the event thread.
	 */
	private PlanningResult planningResult;
	private PlansCasesTabs plansCasesTabs;
	private IDAWizard idaWizard;
	private JPanel component = new JPanel(new GridBagLayout());
	private JSpinner numberOfPlansSpinner;
	private JLabel caseIndexLabel;    
	private JCheckBox fetchCasesBox;

	public FetchPlansStep(IDAWizard idaWizard) {
		super("elico.ida.fetch_plans");

		this.idaWizard = idaWizard;

		// prepare tabs and spinner
		plansCasesTabs = new PlansCasesTabs();
		// Plan count defaults to 10 and is limited to 1 through 1000 in steps of 1; its value is
		// passed as an Integer to fetchPlans.
		numberOfPlansSpinner  = new JSpinner(new SpinnerNumberModel(10, 1, 1000, 1));

		caseIndexLabel = new JLabel("<html><strong>Case meta data:</strong>");
		// When checked, fetchPlans also queries the remote case bases; it starts unchecked, so
		// only plans are fetched by default.
		fetchCasesBox = new JCheckBox(new ResourceActionAdapter(true, "elico.ida.fetchCasesToo"));
		fetchCasesBox.setSelected(false);

		JButton runNowButton = new JButton(new ResourceAction(false, "elico.ida.fetch_plans_now") {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent 
					event) {
				fetchPlans();
			}
		});

		// One constraints object is changed between add calls; GridBagLayout copies the
		// constraints at each add, so later changes do not affect components already added.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.ipady = 4;
		c.ipadx = 4;

		c.fill = GridBagConstraints.NONE;
		c.weightx = 1;
		c.anchor = GridBagConstraints.LINE_START;
		c.gridheight = 1;

		// this panel contains the spinner, the case checkbox and the fetch button
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

		ResourceLabel label = new ResourceLabel("elico.ida.number_of_plans");
		label.setLabelFor(numberOfPlansSpinner);
		buttonPanel.add(label);
		buttonPanel.add(numberOfPlansSpinner);

		buttonPanel.add(fetchCasesBox);
		buttonPanel.add(runNowButton);

		// REMAINDER with weighty 0 puts the controls alone on the first row at their natural
		// height.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weighty = 0;

		component.add(buttonPanel, c);

		// The tabs take all extra space (weighty 1, fill BOTH), and RELATIVE leaves the last cell
		// of the row for the case label added next.
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1;
		component.add(plansCasesTabs, c);
		c.gridwidth = GridBagConstraints.REMAINDER ;
		c.anchor = GridBagConstraints.PAGE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		component.add(caseIndexLabel, c);
		caseIndexLabel.setAlignmentY(0.0f);
		c.gridwidth = GridBagConstraints.REMAINDER ;
		c.fill = GridBagConstraints.NONE;
		c.weighty = 0;

		// The load button goes on its own final row with no fill, so it keeps its preferred size.
		component.add(plansCasesTabs.getLoadButton(),  c);
	}

	private void fetchCaseIndex() {
		new ProgressThread("elico.ida.planning", true) {
			@Override
			public void run() {
				final List<WeightedFeatureValue> caseIndex;

				try {
					caseIndex = idaWizard.fetchCaseIndex(getProgressListener());
				} catch (ConversionException e) {
					SwingTools.showSimpleErrorMessage("elico.ida.fetch_plans_error", e);
					return;
				}

				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						StringBuilder b = new StringBuilder("<html><strong>Case meta data:</strong><ul>");
						for (WeightedFeatureValue item : caseIndex) {
							b.append("<li>" + item.getFeatureName() + "=" + PlanConversionUtils.getFeatureValueAsString(item, false) + "</li>");
						}
						b.append("</ul></html>");

						System.out.println("HAHA: " +b.toString());

						caseIndexLabel.setText(b.toString());
					}
				});
			}
		}.start();
	}

	/**
	 * Runs planning, plus a case search when the box is checked, off the event thread. The
	 * checkbox is read here on the calling thread, so the background work uses the choice made at
	 * click time.
	 */
	private void fetchPlans() {
		final boolean fetchCases = fetchCasesBox.isSelected();
		new ProgressThread("elico.ida.planning", true) {
			@Override
			public void run() {

				// Progress runs from 0 to 100 for planning and, when cases are fetched, from 100
				// to 200 for the repository searches.
				getProgressListener().setTotal(fetchCases ? 200 : 100);
				try {
					// On a conversion failure the error is shown, progress is closed and the
					// method returns before the tabs are updated, so the previous display stays.
					planningResult = idaWizard.fetchPlans(getProgressListener(), (Integer)numberOfPlansSpinner.getValue());					
				} catch (ConversionException e) {
					SwingTools.showSimpleErrorMessage("elico.ida.fetch_plans_error", e);
					getProgressListener().complete();
					return;
				}
				getProgressListener().setCompleted(100);

				// Stays empty when cases are not requested, so setData then receives no cases.
				final List<Case> cases = new LinkedList<Case>();
				if (fetchCases) {
					try {
						// Builds the annotation query as a JSON array with one key/value object
						// per feature value of the plan. Each value is sent as a string taken from
						// the string form, else the int, else the double, so a feature with int 3
						// becomes {"key": name, "value": "3"}.
						JSONArray queryArray = new JSONArray();
						for (WeightedFeatureValue featureValue : planningResult.getFeatureValues()) {
							JSONObject queryObject = new JSONObject();
							queryObject.put("key", featureValue.getFeatureName());
							if (featureValue.getFeatureValueAsString() != null)
								queryObject.put("value", featureValue.getFeatureValueAsString());
							else if (featureValue.getFeatureValueAsInt() != null)
								queryObject.put("value", featureValue.getFeatureValueAsInt().toString());
							else
								queryObject.put("value", featureValue.getFeatureValueAsDouble().toString());
							queryArray.put(queryObject);
						}

						// Held as a double so the progress division below is not integer division;
						// with zero repositories the loop body never runs, so no division happens.
						double numRemoteRepositories = RepositoryManager.getInstance(null).getRemoteRepositories().size();
						double currentReposIndex = 0;

						for (RemoteRepository repos : RepositoryManager.getInstance(null).getRemoteRepositories()) {
							LogService.getRoot().info("Querying case base at " + repos.getName() + ": " + queryArray.toString());
							getProgressListener().setMessage("Fetching cases from " + repos.getName());
							InputStream in = null;
							try {

								// The encoded query is resolved relative to the repository's
								// service base URL, and the response is parsed as XML.
								URL searchURL = new URL(repos.getRepositoryServiceBaseUrl(), "search/processes?annotationQuery=" + URLEncoder.encode(queryArray.toString(), "UTF-8"));
								in = searchURL.openStream();
								Document queryDoc = XMLTools.parse(in);

								// Each location element yields a Case scored by its score
								// attribute, with a path formed from "//", the repository name and
								// the element text.
								NodeList locationList = queryDoc.getDocumentElement().getElementsByTagName("location");

								for (int i = 0; i < locationList.getLength(); i++) {
									Element locationElem = (Element) locationList.item(i);
									double score = Double.parseDouble(locationElem.getAttribute("score"));
									String location = locationElem.getTextContent();
									cases.add(new Case(score, "//" + repos.getName() + location));
								}

							} catch (Exception e) {
								// A failure on one repository is reported and the loop continues
								// with the next one.
								SwingTools.showSimpleErrorMessage("elico.ida.fetch_plans_error", e, e.getMessage());
							} finally {
								if (in != null) {
									try {
										in.close();
									} catch (IOException e) {
										LogService.getRoot().log(Level.WARNING, "Failed to close connection: " + e, e);
									}
								}
								// Runs even after a failure so progress still advances; with 4
								// repositories, completion goes 125, 150, 175, 200.
								currentReposIndex++;
								getProgressListener().setCompleted((int)(100 + 100 * currentReposIndex / numRemoteRepositories));
							}

						}
					} catch (Exception e) {
						// Failures outside the per-repository handling end the task without
						// updating the tabs; the finally block still closes the progress.
						SwingTools.showSimpleErrorMessage("elico.ida.fetch_plans_error", e);
						return;
					} finally {
						getProgressListener().complete();
					}
				}

				// Component updates are queued onto the Swing event thread because this code runs
				// on the progress thread.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						plansCasesTabs.setData(cases, planningResult);
						// Lists each feature value of the plan as name=value, replacing the
						// label's initial heading-only text.
						StringBuilder b = new StringBuilder("<html><strong>Case meta data:</strong><br/><ul>");
						for (WeightedFeatureValue item : planningResult.getFeatureValues()) {
							b.append("<li>" + item.getFeatureName() + "=" + PlanConversionUtils.getFeatureValueAsString(item, false) + "</li>");
						}
						b.append("</ul></html>");
						caseIndexLabel.setText(b.toString());
					}
				});
			}
		}.start();
	}

	@Override
	protected boolean canGoBack() {
		return true;
	}

	@Override
	protected boolean canProceed() {
		// Last step of the wizard: there is no next step, only going back.
		return false;
	}

	@Override
	protected JComponent getComponent() {
		return component;
	}
}
