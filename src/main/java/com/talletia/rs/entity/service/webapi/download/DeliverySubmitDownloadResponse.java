/*
 * Holds a list of delivery-submit entities and a list of delivery-submit box entities in one
 * response. Both are stored and returned by reference, and nothing checks that they match each
 * other.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.outputrecords.DeliverySubmitBoxEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class DeliverySubmitDownloadResponse extends ResponseData {

    /**
     * Null until setDeliverySubmit runs, and the getter returns the same list object it was given.
     */
    private List<DeliverySubmitEntity> deliverySubmit;

    private List<DeliverySubmitBoxEntity> deliverySubmitBox;

    public List<DeliverySubmitEntity> getDeliverySubmit() {
        return deliverySubmit;
    }

    public List<DeliverySubmitBoxEntity> getDeliverySubmitBox() {
        return deliverySubmitBox;
    }

    public void setDeliverySubmit(List<DeliverySubmitEntity> deliverySubmit) {
        this.deliverySubmit = deliverySubmit;
    }

    public void setDeliverySubmitBox(
            List<DeliverySubmitBoxEntity> deliverySubmitBox) {
        this.deliverySubmitBox = deliverySubmitBox;
    }
}
