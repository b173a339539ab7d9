/*
 * Holds one location fix in public fields: latitude, longitude, altitude, a time string and a
 * system timestamp, all printed by toString.
 */
package com.talletia.rs.entity.me;

import java.io.Serializable;

public class LocationEntity implements Serializable {
	
	public double lat;

	public double lng;

	public double altitude;

	public String ltime;

	public long systemTime;

	public LocationEntity() {

	}

	@Override
	public String toString() {
		return "LocationEntity [lat=" + lat + ", lng=" + lng + ", altitude=" + altitude + ", ltime=" + ltime
				+ ", systemTime=" + systemTime + "]";
	}

}
