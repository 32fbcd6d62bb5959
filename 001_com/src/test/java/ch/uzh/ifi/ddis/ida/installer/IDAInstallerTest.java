/*
 * Runs the installer's BINARY, PREINSTALLED, SOURCE and update jobs against a local download
 * server started once for the class. Two system properties point every download at that server and
 * the binary bundle at one temporary directory, so all tests share a single bundle. The
 * preinstalled test relies on that sharing by first running a binary installation into it.
 * Progress records each reported value and checks that none goes back, and system builds an OS
 * configuration under a pretended os.name.
 */
package ch.uzh.ifi.ddis.ida.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.uzh.ifi.ddis.ida.api.GoalFactory;
import ch.uzh.ifi.ddis.ida.api.IDAFactory;
import ch.uzh.ifi.ddis.ida.api.IDAInterface;
import ch.uzh.ifi.ddis.ida.api.IDAPreferences;
import ch.uzh.ifi.ddis.ida.api.MainGoal;
import ch.uzh.ifi.ddis.ida.api.Plan;
import ch.uzh.ifi.ddis.ida.installer.exception.IDAInstallationException;
import ch.uzh.ifi.ddis.ida.installer.impl.OSConfigurationImpl;
import ch.uzh.ifi.ddis.ida.installer.impl.IDAInstallationConfigImpl;
import ch.uzh.ifi.ddis.ida.installer.impl.OSInstallerManager;
import ch.uzh.ifi.stubs.downloads.IDADownloadServer;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The installer's jobs against the download stand-in: the binary bundle goes to a temp directory
 * (setting ida.binary.path), every download comes from the stand-in (setting ida.download.url),
 * which offers the planner files as versions 1.2 and 1.10.
 */
public class IDAInstallerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Shared by all tests and set up in startSite; the bundle is the directory that binary
   * installations fill and that the preinstalled test installs on.
   */
  private static IDADownloadServer site;
  private static File bundle;

  /** Records what the installer reports. */
  static class Progress implements IDAInstallerProgressListener {
    final List<Integer> values = new ArrayList<>();

    @Override
    public void setProgress(int progress) {
      values.add(progress);
    }

    @Override
    public void setMessage(String current) {
    }

    @Override
    public void setFinished() {
    }

    /**
     * Checks that each value is at least the one before it and that the last reaches end. At least
     * one value must have been reported, since an empty list makes values.get(-1) throw.
     */
    void assertRunsForwardTo(int end) {
      for (int i = 1; i < values.size(); i++) {
        assertTrue("progress runs back: " + values, values.get(i) >= values.get(i - 1));
      }
      assertTrue("progress " + values, values.get(values.size() - 1) >= end);
    }
  }

  @BeforeClass
  public static void startSite() throws Exception {
    bundle = Files.createTempDirectory("xsbflorabundle").toFile();
    // Serves the planner files as versions 1.2 and 1.10. Installations must return 1.10, so
    // versions are compared by number; as strings, 1.10 would sort before 1.2.
    site = new IDADownloadServer(0, bundle, "1.2", "1.10");
    // The URL is read from the server, not fixed. Both properties stay set for the whole class and
    // are cleared in stopSite.
    System.setProperty(InstallationUtils.DOWNLOAD_URL_PROPERTY, site.getURL());
    System.setProperty(InstallationUtils.BINARY_PATH_PROPERTY, bundle.getAbsolutePath());
  }

  @AfterClass
  public static void stopSite() throws Exception {
    site.stop();
    System.clearProperty(InstallationUtils.DOWNLOAD_URL_PROPERTY);
    System.clearProperty(InstallationUtils.BINARY_PATH_PROPERTY);
  }

  private static IDAInstallationConfig config(IDAInstaller installer, BasicInstallationType type, boolean server,
      File temp) {
    IDAInstallationConfig config = installer.getInstallationConfig();
    // Picks the offered type with the wanted basic type; if several match, the last one stays
    // selected. The assertion fails the test when no type is current afterwards.
    for (IDAInstallationType t : config.getPossibleInstallationTypes(server)) {
      if (t.getBasicInstallationType() == type) {
        config.setSelectedInstallationType(t);
      }
    }
    assertNotNull(type + " offered", config.getCurrentInstallationType());
    config.setTempPath(temp);
    return config;
  }

  /** A BINARY installation into the bundle directory, the planner files into temp. */
  static String binaryInstallation(File temp, Progress progress) throws Exception {
    IDAInstaller installer = IDAInstallerFactory.createIDAInstaller();
    // Installs with the host's own OS configuration and the non-server types.
    return installer.startInstallation(config(installer, BasicInstallationType.BINARY, false, temp), progress);
  }

  /** The configuration the installer finds on a system of that name. */
  private static OSConfiguration system(String name) {
    // The configuration takes its system from os.name when built, so the name is swapped only
    // around the constructor and restored in finally, even if construction throws.
    String os = System.getProperty("os.name");
    try {
      System.setProperty("os.name", name);
      return new OSConfigurationImpl();
    } finally {
      System.setProperty("os.name", os);
    }
  }

  @Test
  public void installationTypesFollowTheSystem() throws Exception {
    List<IDAInstallationType> types = IDAInstallerFactory.createIDAInstaller().getInstallationConfig()
        .getPossibleInstallationTypes(false);
    // On the system running the tests, the non-server types are BINARY then PREINSTALLED; BINARY
    // asks for the host's path but not for an installation path.
    assertEquals(BasicInstallationType.BINARY, types.get(0).getBasicInstallationType());
    assertEquals(BasicInstallationType.PREINSTALLED, types.get(1).getBasicInstallationType());
    assertTrue(types.get(0).needsRMPath() && !types.get(0).needsInstallationPath());

    // An unknown system, asked for server types, offers only a SOURCE build, which needs a server
    // port and an installation path.
    types = new IDAInstallationConfigImpl(system("Plan9")).getPossibleInstallationTypes(true);
    assertEquals(1, types.size());
    assertEquals(BasicInstallationType.SOURCE, types.get(0).getBasicInstallationType());
    assertTrue(types.get(0).needsServerPort() && types.get(0).needsInstallationPath());
  }

  @Test
  public void binaryInstallationFromTheDownloadSite() throws Exception {
    File temp = tmp.newFolder("flora");
    // A file left in the temp directory must be gone afterwards, so the installer empties that
    // directory before writing the planner files.
    File stale = new File(temp, "abox-add.flr");
    Files.writeString(stale.toPath(), "old");
    Progress progress = new Progress();

    assertEquals("1.10", binaryInstallation(temp, progress));

    // The unpacked scripts must keep their execute permission.
    assertTrue(new File(bundle, "flora2/runflora").canExecute());
    assertTrue(new File(bundle, "XSB/bin/xsb").canExecute());
    assertFalse("old temp directory removed", stale.exists());
    assertTrue(new File(temp, "load.flr").isFile());
    progress.assertRunsForwardTo(100);

    // the planner starts on what was installed
    String local = goalsAndPlans(new IDAPreferences(bundle.getPath(), temp.getPath()));
    assertTrue(local, local.startsWith("Predictive Modelling: 3 plans"));
  }

  /** The first main goal and the number of plans for it on a data table. */
  private static String goalsAndPlans(IDAPreferences preferences) throws Exception {
    IDAInterface ida = IDAFactory.getIDA();
    ida.startPlanner(preferences);
    // shutDownPlanner in finally keeps a failing call or assertion from leaving the planner
    // running.
    try {
      // The data table URI is asserted as a DataTable instance and bound to the first data
      // requirement of the first main goal before plans are asked for.
      MainGoal goal = ida.getMainGoals().getChildAt(0).getData();
      GoalFactory spec = ida.createEmptyGoalSpecification();
      String goalID = spec.setMainGoal(goal);
      URI data = URI.create("http://example.org/data#golf");
      spec.addClassFact(data, URI.create("http://example.org/data#DataTable"));
      spec.addDataRequirement(goalID, goal.getDataRequirement().get(0), data);
      List<Plan> plans = ida.getPlans(null, spec.getFacts(), 3);
      return goal.getGoalName() + ": " + plans.size() + " plans, best " + plans.get(0).getRank();
    } finally {
      ida.shutDownPlanner();
    }
  }

  @Test
  public void preinstalledInstallationIsPatchedAndChecked() throws Exception {
    // Fills the shared bundle first, so there is an installation to patch; its temp folder is
    // separate from the one checked below.
    binaryInstallation(tmp.newFolder("first"), null);
    IDAInstaller installer = IDAInstallerFactory.createIDAInstaller();
    File temp = tmp.newFolder("flora");
    IDAInstallationConfig config = config(installer, BasicInstallationType.PREINSTALLED, true, temp);
    config.setInstallationPath(bundle);
    // A server type was selected above, so a port is set.
    config.setServerPort(2000);
    Progress progress = new Progress();

    assertEquals("1.10", installer.startInstallation(config, progress));

    // The patch adds string.P to XSB and a Java API class to flora2java.jar; the jar is closed in
    // finally.
    assertTrue(new File(bundle, "XSB/syslib/string.P").isFile());
    JarFile jar = new JarFile(new File(bundle, "flora2/java/flora2java.jar"));
    try {
      assertNotNull(jar.getEntry("net/sourceforge/flora/javaAPI/src/PrologFlora.class"));
    } finally {
      jar.close();
    }
    assertTrue(new File(temp, "load.flr").isFile());
    // With a server type, the temp folder also receives server.jar.
    assertTrue(new File(temp, "server.jar").isFile());
    // This job's progress is only required to reach 91.
    progress.assertRunsForwardTo(91);
  }

  @Test
  public void sourceInstallationBuildsXsbAndFlora() throws Exception {
    // A pretended Unix-like system; the first non-server type offered for it is taken, and
    // OSInstallerManager is driven directly with that configuration.
    OSConfiguration unix = system("SomeUnix");
    IDAInstallationConfig config = new IDAInstallationConfigImpl(unix);
    config.setSelectedInstallationType(config.getPossibleInstallationTypes(false).get(0));
    File dir = tmp.newFolder("xsbflora");
    config.setInstallationPath(dir);
    // The temp path is not created beforehand; load.flr being there afterwards shows that the
    // installation creates it.
    config.setTempPath(new File(tmp.getRoot(), "flora"));
    OSInstallerManager manager = new OSInstallerManager(config, unix);
    Progress progress = new Progress();
    manager.addIDAInstallerProgressListener(progress);

    assertEquals("1.10", manager.doInstallation());

    assertTrue(new File(dir, "XSB/bin/xsb").canExecute());
    String runflora = Files.readString(new File(dir, "flora2/runflora").toPath());
    // runflora is rewritten so that FLORADIR names the absolute flora2 directory of this
    // installation.
    assertTrue(runflora, runflora.contains("FLORADIR=" + new File(dir, "flora2").getAbsolutePath() + "\n"));
    assertTrue(new File(tmp.getRoot(), "flora/load.flr").isFile());
    progress.assertRunsForwardTo(100);
  }

  @Test
  public void updateFoundAndInstalled() throws Exception {
    IDAInstaller installer = IDAInstallerFactory.createIDAInstaller();
    // With 1.10 on the server, 1.10 counts as current and 1.2 as outdated.
    assertFalse(installer.checkForUpdates("1.10"));
    assertTrue(installer.checkForUpdates("1.2"));
    File temp = tmp.newFolder("update");
    Progress progress = new Progress();

    // An update writes only the planner files into the given temp directory and returns the
    // version it installed.
    assertEquals("1.10", installer.updateInstallation(temp, progress));

    assertTrue(new File(temp, "load.flr").isFile());
    progress.assertRunsForwardTo(100);
  }

  @Test
  public void preinstalledInstallationMissingFailsItsChecks() throws Exception {
    IDAInstaller installer = IDAInstallerFactory.createIDAInstaller();
    IDAInstallationConfig config = config(installer, BasicInstallationType.PREINSTALLED, false,
        tmp.newFolder("flora"));
    // An empty directory given as the existing installation must make the installation fail with
    // IDAInstallationException.
    config.setInstallationPath(tmp.newFolder("empty"));
    try {
      installer.startInstallation(config, null);
      fail("installed onto nothing");
    } catch (IDAInstallationException expected) {
    }
  }
}
