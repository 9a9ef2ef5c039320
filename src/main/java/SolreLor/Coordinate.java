/*
 * Holds a latitude and longitude as BigDecimal values with no setters; toString joins them as
 * "lat,lng" with no space.
 */
package SolreLor;

import java.io.Serializable;
import java.math.BigDecimal;

public class Coordinate implements Serializable{
	private static final long serialVersionUID = 1L;
	private BigDecimal latitud;
	private BigDecimal longitude;
	
	public Coordinate(BigDecimal latitud, BigDecimal longitude){
		this.latitud = latitud;
		this.longitude = longitude;
	}
	
	public BigDecimal getLatitud(){return latitud;}
	public BigDecimal getLongitude(){return longitude;}
	
	public String toString(){
		return latitud + "," + longitude;
	}
}
