/*
 * Carries scanner-submit entities and their box entities. It reuses the deliverySubmit and
 * deliverySubmitBox names of the delivery response but with scanner entity types.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.sitecollection.ScannerSubmitBoxEntity;
import com.talletia.rs.entity.sitecollection.ScannerSubmitEntity;

import java.util.List;

public class ScannerSubmitDownloadResponse extends ResponseData {

    /**
     * Holds ScannerSubmitEntity values despite the deliverySubmit name, so callers must not assume
     * DeliverySubmitEntity.
     */
    private List<ScannerSubmitEntity> deliverySubmit;

    private List<ScannerSubmitBoxEntity> deliverySubmitBox;

    public List<ScannerSubmitEntity> getDeliverySubmit() {
        return deliverySubmit;
    }

    public List<ScannerSubmitBoxEntity> getDeliverySubmitBox() {
        return deliverySubmitBox;
    }

    public void setDeliverySubmit(List<ScannerSubmitEntity> deliverySubmit) {
        this.deliverySubmit = deliverySubmit;
    }

    public void setDeliverySubmitBox(List<ScannerSubmitBoxEntity> deliverySubmitBox) {
        this.deliverySubmitBox = deliverySubmitBox;
    }
}
