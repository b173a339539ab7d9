/*
 * Pairs a titled map point with its list position and site record. Equality uses only lat, lng and
 * title, so index and siteInfoEntity never affect set or map lookups.
 */
package com.talletia.rs.entity.me;

import com.talletia.rs.entity.site.SiteInfoEntity;

import java.io.Serializable;

public class LocationInfoEntity implements Serializable {
	
	public double lat;
	public double lng;
	public String title;
	public int index;
	public SiteInfoEntity siteInfoEntity;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof LocationInfoEntity)) return false;

		LocationInfoEntity that = (LocationInfoEntity) o;

		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
		// equals consistent with the bit-based hashCode.
		if (Double.compare(that.lat, lat) != 0) return false;
		if (Double.compare(that.lng, lng) != 0) return false;
        return !(title != null ? !title.equals(that.title) : that.title != null);

	}

	@Override
	public int hashCode() {
		int result;
		long temp;
		result = title != null ? title.hashCode() : 0;
		// Folds the 64-bit pattern of each coordinate into 32 bits by XORing its halves; with a
		// null title and lat = lng = 0.0 the result is 0.
		temp = Double.doubleToLongBits(lat);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(lng);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
}
