package com.talletia.rs.ui.site;

import java.io.Serializable;

/**
 * Serializable holder of one document's original name, id, size, user name and integer status.
 */
public class DocumentInfo implements Serializable {

    public String orig_doc_name;
    public String doc_id;
    public String doc_size;
    public String user_name;
    public int status;

}
