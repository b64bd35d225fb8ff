// Stand-in for the host: a mail archive with its collections and text index, bound in the repository.
package com.alvitra.sdo.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MailIndex implements Serializable {

    /** The repository context where mail indexes are bound by archive name. */
    public static String MAIL_INDEX_NAMESPACE = "/mailindex";

    private String archiveName = "";
    private final List<String> services = new ArrayList<>();
    private String dataspaceName = "";
    private String textIndexName = "";
    private String archiveCollection = "";
    private String attachmentsCollection = "";

    public String getArchiveName() {
        return archiveName;
    }

    public void setArchiveName(String archiveName) {
        this.archiveName = archiveName;
    }

    public List<String> getServices() {
        return services;
    }

    public void addService(String service) {
        services.add(service);
    }

    public void removeAllServices() {
        services.clear();
    }

    public String getDataspaceName() {
        return dataspaceName;
    }

    public void setDataspaceName(String dataspaceName) {
        this.dataspaceName = dataspaceName;
    }

    public String getTextIndexName() {
        return textIndexName;
    }

    public void setTextIndexName(String textIndexName) {
        this.textIndexName = textIndexName;
    }

    public String getArchiveCollection() {
        return archiveCollection;
    }

    public void setArchiveCollection(String archiveCollection) {
        this.archiveCollection = archiveCollection;
    }

    public String getAttachmentsCollection() {
        return attachmentsCollection;
    }

    public void setAttachmentsCollection(String attachmentsCollection) {
        this.attachmentsCollection = attachmentsCollection;
    }
}
