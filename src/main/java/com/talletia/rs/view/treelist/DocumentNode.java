/*
 * Data holder for a document list: a top-level list of DocumentListsBean entries, each of which
 * can hold its own child list. The entries form a tree of documents, with a check flag on each
 * entry.
 */
package com.talletia.rs.view.treelist;

import com.talletia.rs.entity.common.DocumentInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;

//文档节点列表
public class DocumentNode {



        /**
         * Starts as an empty list, not null; the setter replaces it with the caller's list, which
         * is then shared, not copied.
         */
        private ArrayList<DocumentListsBean> documentLists = new ArrayList<>();


        public ArrayList<DocumentListsBean> getDocumentLists() {
            return documentLists;
        }

        public void setDocumentLists(ArrayList<DocumentListsBean> documentLists) {
            this.documentLists = documentLists;
        }

        /**
         * Serializing a bean also serializes its entity and its whole child list, so those types
         * must be serializable as well.
         */
        public static class DocumentListsBean implements Serializable {

            private String Name;
            private String type;
            private String url;
            private String documentId;

            private DocumentInfoEntity documentInfoEntity;

            /**
             * Selection flag read through ischeck(); a new bean starts unchecked.
             */
            private boolean ischeck=false;

            /**
             * Child entries; getDocumentList returns this live list, so adding to it changes the
             * bean.
             */
            private ArrayList<DocumentListsBean> DocumentList = new ArrayList<>();





            public String getDocumentId() {
                return documentId;
            }

            public DocumentInfoEntity getDocumentInfoEntity() {
                return documentInfoEntity;
            }



            public ArrayList<DocumentListsBean> getDocumentList() {
                return DocumentList;
            }

            public String getName() {
                return Name;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }



            public boolean ischeck() {
                return ischeck;
            }



            public void setDocumentId(String documentId) {
                this.documentId = documentId;
            }

            public void setDocumentInfoEntity(DocumentInfoEntity documentInfoEntity) {
                this.documentInfoEntity = documentInfoEntity;
            }



            public void setDocumentList(ArrayList<DocumentListsBean> documentList) {
                DocumentList = documentList;
            }



            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }

            public void setName(String name) {
                Name = name;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }


}
