/* Stand-in for the Baidu maps SDK's ReverseGeoCodeResult: the address found for a position. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
    }

    private AddressComponent addressDetail;

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    void setAddressDetail(AddressComponent addressDetail) {
        this.addressDetail = addressDetail;
    }
}
