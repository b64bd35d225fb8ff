/*
 * Deploy step of the Salesforce wizard, which runs the deploy described by the SFDeploy that the
 * previous step stored under "SFD_OBJ". initForm disables Next and starts a background thread.
 * That thread unpacks the package jar into a fresh temp folder, writes build.properties with the
 * credentials and server, runs the ant target deployAlviTra there, and shows each step's output in
 * a read-only text area. completeDeployOperation restores cursors, finishes the progress handle
 * and enables Next again; it runs when the thread ends and again from saveForm.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.plugin.sf.utils.SFDeploy;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.utils.ui.CursorManager;

import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Exceptions;

public class SalesForceDeployWizardPanel2_Form extends IAbstractWizardConfigurationForm<SalesForceWizardFactory> {

    /** Creates new form SalesForceDeployWizardPanel2_Form */
    public SalesForceDeployWizardPanel2_Form() {
        initComponents();
        // Set after initComponents, so the read-only area shows a white background.
        progressTextArea.setBackground(Color.WHITE);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        progressScrollPane = new JScrollPane();
        progressTextArea = new JTextArea();

        setMaximumSize(new Dimension(460, 420));
        setMinimumSize(new Dimension(460, 420));
        setPreferredSize(new Dimension(460, 420));

        progressTextArea.setEditable(false);
        progressTextArea.setColumns(20);
        progressTextArea.setRows(5);
        progressScrollPane.setViewportView(progressTextArea);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(progressScrollPane, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(progressScrollPane, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>

    /**
     * Returns at once and the work runs on a separate thread. Next stays disabled until
     * completeDeployOperation runs in that thread's finally block, which happens on success, on
     * failure and on the early return.
     */
    @Override
    public void initForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        // Disable NEXT button always on this step
        // It should be enable to click wizard NEXT button manually
        // after this step
        fireValidationEvent(false);
        // Get SalesForce Deploy object
        final SFDeploy sfDeploy = (SFDeploy) getSharedProperty("SFD_OBJ");
        // Create thread to run Process
        Thread thread = new Thread(new Runnable() {

            public void run() {
                try {
                    // Stored in a field rather than a local so that completeDeployOperation,
                    // called from the finally block and from saveForm, can finish it.
                    progressHandle = ProgressHandleFactory.createHandle("Deploying Service Pack...");
                    progressHandle.start();
                    
                    // With STROOT set to "C:\st" the temp folder is "C:\st\plugin\sf\tmppackage";
                    // with STROOT unset the path becomes "\tmppackage".
                    String workingDir = System.getenv("STROOT");
                    if(workingDir == null) {
                        workingDir = "";
                    } else {
                        workingDir += "\\plugin\\sf";
                    }
                    // create temp dir for unziped AlviTra package  
                    File tmpPackageFolder = new File(workingDir + "\\tmppackage");
                    // Any folder left by an earlier run is deleted first, so the extract starts
                    // from an empty folder.
                    if(tmpPackageFolder.exists()) {
                        recursiveDelete(tmpPackageFolder);
                    }
                    // If the folder still exists after the delete, mkdirs is skipped; the early
                    // return still passes through the finally block, so Next is enabled again.
                    if (!tmpPackageFolder.exists() && !tmpPackageFolder.mkdirs()) {
                        progressTextArea.append("Cannot create: \"" + tmpPackageFolder.getAbsolutePath() + "\"\n");
                        progressTextArea.append("FAILED");
                        return;
                    }
                    // extract package jar to tmp folder
                    progressTextArea.append("Extract files...");
                    String javaHome = System.getProperty("jdk.home");                    
                    // The jar tool runs with the temp folder as its working directory, so the
                    // files land there; both paths are quoted so that spaces survive the command
                    // line.
                    Process proc = Runtime.getRuntime().exec("\"" + javaHome + "\\bin\\jar\" xvf \"" +
                            sfDeploy.getPackagePath() + "\"", null, tmpPackageFolder);
                    BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                    // The listing is read to the end and thrown away, which empties the output
                    // pipe before waitFor so the extract does not stall on a full pipe.
                    String line = br.readLine();
                    while(line != null) {
                        line = br.readLine();
                    }
                    br.close();
                    // The extract's exit value is only written to the text area; the following
                    // steps run whatever that value is.
                    progressTextArea.append("done. Exit value: " + Integer.toString(proc.waitFor())
                            + "\n");
                    // Create and fill build.properties
                    String buildPropFile = tmpPackageFolder.getAbsolutePath() + "\\build.properties";
                    progressTextArea.append(buildPropFile + " ...");
                    // Passing false truncates any existing file, and writeBytes writes one byte
                    // for each char of the built text.
                    FileOutputStream fos = new FileOutputStream(buildPropFile, false);
                    DataOutputStream dos = new DataOutputStream(fos);
                    StringBuilder strBuild = new StringBuilder();
                    strBuild.append("sf.username = ").append(sfDeploy.getUser()).append("\n");
                    // The password and security token are joined with nothing between them:
                    // password "abc" and token "XYZ" give "sf.password = abcXYZ".
                    strBuild.append("sf.password = ").append(sfDeploy.getPassword())
                            .append(sfDeploy.getSecurityToken()).append("\n");
                    strBuild.append("sf.serverurl = ").append(sfDeploy.getServerURL()).append("\n");
                    dos.writeBytes(strBuild.toString());
                    dos.close();
                    fos.close();
                    progressTextArea.append("done\n");
                    // Send package to SalesForce
                    progressTextArea.append("Send package to SalesForce: " + sfDeploy.getServerURL() + "\n");                    
                    // Runs in the temp folder, where build.properties was just written. Ant's error
                    // stream is merged into the output shown below.
                    proc = new ProcessBuilder("cmd", "/c", "ant", antScriptName).directory(tmpPackageFolder).redirectErrorStream(true).start();
                    br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                    line = br.readLine();
                    while(line != null) {
                        // Ant prints the target header as "deployAlviTra:". That line is
                        // replaced with a readable message, and every line is indented by two
                        // spaces.
                        if (line.equals(antScriptName + ":")) {
                            line = "Deploying AlviTra Package to Salesforce...";
                        }
                        progressTextArea.append("  " + line + "\n");
                        line = br.readLine();
                    }
                    br.close();
                    int exitValue = proc.waitFor();
                    // Exit value 0 prints "Done."; any other value prints "FAILED" followed by the
                    // value.
                    progressTextArea.append(exitValue == 0 ? "\nDone.\n" : "\nFAILED. Exit value: " + exitValue + "\n");
                    // Reached only when every step succeeded; after an exception or the early
                    // return the folder stays until the next run deletes it at the start.
                    recursiveDelete(tmpPackageFolder);
                } catch (Exception ex) {
                    // An exception is reported through the platform's exception handler; no FAILED
                    // line is added to the text area.
                    Exceptions.printStackTrace(ex);
                } finally {
                    completeDeployOperation(cursorMgr, progressHandle);
                }
            }

        });
        thread.start();

    }

    @Override
    public void saveForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        // Also enables Next and stops the progress handle when the step is left, even if the
        // thread has not finished; the null checks and catches in completeDeployOperation cover a
        // second call.
        completeDeployOperation(cursorMgr, progressHandle);
    }
    
    /**
     * Depth-first: each directory's children are deleted before the directory itself, because
     * File.delete removes only empty directories.
     */
    private static void recursiveDelete(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                recursiveDelete(f);
            }
        }
        // The boolean result of delete is ignored, so a file that cannot be removed is left in
        // place silently.
        file.delete();
    }

    private void completeDeployOperation(CursorManager cursorMgr, ProgressHandle progressHandle) {
        // Restore initial cursors for all components after long operation
        try {
            // cursorMgr may be null, in which case cursor restore is skipped.
            if (cursorMgr != null) {
                cursorMgr.setInitialsCursors();
            }
        } catch (Exception ex) {
            System.out.println("Cannot set initial cursors: " + ex.getMessage());
        }

        // Stop progress bar
        try {
            // progressHandle is null until the thread creates it, so a saveForm before that point
            // skips this block.
            if (progressHandle != null) {
                progressHandle.setDisplayName("Done");
                progressHandle.finish();
            }
        } catch (Exception ex) {
            System.out.println("Cannot complite progress bar: " + ex.getMessage());
        }
        // Allow to Next step
        fireValidationEvent(true);
    }
    // <editor-fold defaultstate="collapsed" desc="Generated Variables">
    private JScrollPane progressScrollPane;
    private JTextArea progressTextArea;
    // End of variables declaration
    // </editor-fold>
    private ProgressHandle progressHandle = null;
    /**
     * This is the ant target name passed on the command line, and it is also matched against the
     * "deployAlviTra:" header line in ant's output.
     */
    private static final String antScriptName = "deployAlviTra";
    private CursorManager cursorMgr = null;
}
