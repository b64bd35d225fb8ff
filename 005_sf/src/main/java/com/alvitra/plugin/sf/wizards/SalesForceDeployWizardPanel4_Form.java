/*
 * Wizard page form that, once initialized, uploads the credential found in the shared property
 * "SFD_CRED" to a Salesforce Apex REST endpoint and logs each step in a read-only text area.
 * initForm reads that credential and the request tool from shared properties. It then starts a
 * thread that loads the named SFConnectionFactory, gets an access token and instance URL through
 * SfUtils, and posts the name, password and URL as JSON. The page stays invalid until
 * completeDeployOperation marks it valid; both the thread's finally block and saveForm call it.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.lib.http.HTTPClient;
import com.alvitra.lib.http.HTTPClientResponse;
import com.alvitra.lib.http.NVPair;
import com.alvitra.plugin.sf.utils.AuthentificationResponse;
import com.alvitra.plugin.sf.utils.SfUtils;
import com.alvitra.plugin.sf.utils.AlviTraCredential;
import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.Trace;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.utils.ui.CursorManager;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;

public class SalesForceDeployWizardPanel4_Form extends IAbstractWizardConfigurationForm<SalesForceWizardFactory> {

    public SalesForceDeployWizardPanel4_Form() {                
        // Wrapping and background are set after initComponents because progressTextArea only
        // exists from there on; word wrap keeps long server responses within the width of the
        // scroll pane.
        initComponents();
        progressTextArea.setBackground(Color.WHITE);
        progressTextArea.setWrapStyleWord(true);
        progressTextArea.setLineWrap(true);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(progressScrollPane, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(progressScrollPane, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Both shared properties are read on the calling thread before the upload starts. The
     * credential goes into a final local so the anonymous Runnable can capture it, and the request
     * tool goes into the invoker field. The method returns right after starting the thread,
     * without waiting for the upload.
     */
    @Override
    public void initForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        // The page starts invalid. It only becomes valid in completeDeployOperation, which the
        // finally block runs whether the upload succeeds, throws or returns early.
        fireValidationEvent(false);
        final AlviTraCredential ssc = (AlviTraCredential)getSharedProperty("SFD_CRED");
        this.invoker = (SlangRequestTool) this.getSharedProperty("SLANG_REQUEST_TOOL_PROP");
        
        Thread thread = new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    // The handle is stored in the field so completeDeployOperation can finish it;
                    // until this line runs the field is null, and a saveForm call arriving earlier
                    // passes null and skips that step.
                    progressHandle = ProgressHandleFactory.createHandle("Uploading AlviTraInfo to SalesForce...");
                    progressHandle.start();
                    RepositoryAccessor repo = invoker.getRepositoryAccessor();
                    // The factory is looked up by the name carried in the credential, with the
                    // type string "SFConnectionFactory".
                    ClientFactory cfo = repo.loadClientFactory(ssc.getConnFactoryName(), "SFConnectionFactory");
                    
                    //1. Get Access Token
                    progressTextArea.append("Get Salesforce access token...");
                    // The token request uses the factory's stored default user and password and
                    // its securityToken, Client_ID, Client_Secret and tokenRequestUrl properties,
                    // not the user name and password typed into the wizard; those travel only in
                    // the JSON payload below.
                    String response = SfUtils.requestSFAccessToken(invoker, 
                            cfo.getDefaultUser(), 
                            cfo.getDefaultPassword(), 
                            cfo.getProperty("securityToken"), 
                            cfo.getProperty("Client_ID"), 
                            cfo.getProperty("Client_Secret"),
                            cfo.getProperty("tokenRequestUrl"));
                    AuthentificationResponse authResp =
                        SfUtils.parseAuthentificationResponse(response);
                    // initHttpClient below needs both values; if either is null or empty the
                    // method returns here, and only the FAIL lines reach the log.
                    if (StringUtils.isNullOrEmpty(authResp.getAccessToken()) ||
                        StringUtils.isNullOrEmpty(authResp.getInstanceUrl())){
                        progressTextArea.append("FAIL.\n");
                        progressTextArea.append("Can not get access token. Please Connection settings.");
                        return;
                    }
                    progressTextArea.append("Done.\n");
                    // 2. Creates HTTP Client to send POST request 
                    HTTPClient httpClient = SfUtils.initHttpClient(authResp.getAccessToken(), authResp.getInstanceUrl());
                    // 3. Build the JSON payload
                    String data = "{" +
                        "\"name\" : \"" + escapeJson(ssc.getUserName()) + "\"," +
                        "\"password\" : \"" + escapeJson(ssc.getPassword()) + "\"," + 
                        "\"url\" : \"" + escapeJson(ssc.getUrl()) + "\"" +
                        "}";
                    NVPair[] headers = new NVPair[] {new NVPair("Content-Type", "application/json")};

                    progressTextArea.append("Send credentials to SalesForce..."); 
                    // Only the Apex REST path is given here; the instance URL from the token
                    // response was handed to initHttpClient.
                    HTTPClientResponse resp = httpClient.Post("/services/apexrest/AlviTraCredential", data, headers);
                    progressTextArea.append("Done.\n"); 
                    // new String(byte[]) decodes the body with the platform default charset.
                    progressTextArea.append("Response: \n" + new String(resp.getData()) + "\n");                    
                }
                catch (Exception ex)
                {
                    // Any Exception from the lookup, the token request or the post lands here: its
                    // message is appended to the log and an error dialog is shown.
                    progressTextArea.append("Exception: " + ex.getMessage());           
                    UiUtils.showExceptionDialog(this.getClass(), ex, "Deploying error.");                    
                }                
                finally
                {
                    completeDeployOperation(cursorMgr, progressHandle);
                }
            }
        });
        thread.start();
    }
    
    @Override
    public void saveForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        // Passes the current field values. If the thread has already finished, the cleanup runs a
        // second time. If the thread has not yet created the handle, null is passed and that step
        // is skipped.
        completeDeployOperation(cursorMgr, progressHandle);
    }
            
    /**
     * Cursor restore and handle finishing each sit in their own try, so a failure in one is logged
     * and does not stop the other or the final fireValidationEvent(true). The parameters shadow
     * the fields of the same names.
     */
    private void completeDeployOperation(CursorManager cursorMgr, ProgressHandle progressHandle) {
        try {
            if (cursorMgr != null) {
                cursorMgr.setInitialsCursors();
            }
        } catch (Exception ex) {
            Trace.logException(this.getClass(), ex);
        }
        try {
            if (progressHandle != null) {
                progressHandle.setDisplayName("Done");
                progressHandle.finish();
            }
        } catch (Exception ex) {
            Trace.logException(this.getClass(), ex);
        }
        fireValidationEvent(true);
    }

    // Escapes backslashes and quotes so the value stays inside its JSON string
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: a"b becomes a\"b, and C:\x becomes C:\\x.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
    private SlangRequestTool invoker;
    /**
     * Set by the upload thread and passed to completeDeployOperation again from saveForm.
     */
    private ProgressHandle progressHandle = null;    
    private CursorManager cursorMgr = null;    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane progressScrollPane;
    private JTextArea progressTextArea;
    // End of variables declaration//GEN-END:variables
}
