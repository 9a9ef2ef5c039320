/*
 * Geocodes free text through the Google geocoder library and measures great-circle distance. The
 * String overload of calculateDistance geocodes both texts, requires exactly one match for each,
 * and passes the two locations to the LatLng overload, which applies the haversine formula.
 */
package SolreLor;

import com.google.code.geocoder.Geocoder;
import com.google.code.geocoder.GeocoderRequestBuilder;
import com.google.code.geocoder.model.GeocodeResponse;
import com.google.code.geocoder.model.GeocoderGeometry;
import com.google.code.geocoder.model.GeocoderRequest;
import com.google.code.geocoder.model.GeocoderResult;
import com.google.code.geocoder.model.LatLng;

import java.util.List;

public class Maps {
	
	public static List<GeocoderResult> getLocation( String text ) throws Exception{
		Geocoder geocoder = new Geocoder();
		// Each call builds a new Geocoder and asks for results in Spanish; the list can hold zero
		// or several matches.
		GeocoderRequest geocoderRequest = new GeocoderRequestBuilder().setAddress(text).setLanguage("es").getGeocoderRequest();
		GeocodeResponse geocoderResponse = geocoder.geocode(geocoderRequest);
		return geocoderResponse.getResults();
	}
	
	public static double calculateDistance(LatLng p1, LatLng p2){
		double earthRadius = 6371; // km
		double lat1 = Math.toRadians(p1.getLat().doubleValue());
        double lon1 = Math.toRadians(p1.getLng().doubleValue());
        double lat2 = Math.toRadians(p2.getLat().doubleValue());
        double lon2 = Math.toRadians(p2.getLng().doubleValue());

        double dlon = lon2 - lon1;
        double dlat = lat2 - lat1;

        double sinlat = Math.sin(dlat / 2);
        double sinlon = Math.sin(dlon / 2);

        double a = (sinlat * sinlat) + Math.cos(lat1) * Math.cos(lat2) * (sinlon * sinlon);
        // Clamping sqrt(a) to 1 keeps asin inside its domain when rounding pushes a just above 1.
        double c = 2 * Math.asin (Math.min(1, Math.sqrt(a)));

		// The result is in metres: c = 0.001 rad gives 6371 × 0.001 = 6.371 km, returned as
		// 6371.0.
		return 1000*(earthRadius * c);
	}
	
	public static double calculateDistance(String p1, String p2)throws Exception{
		List<GeocoderResult> c1 = getLocation(p1), c2 = getLocation(p2);
		if( c1.size() != 1) throw new Exception("Se encontraron "+c1.size()+" resultados para "+p1);
		if( c2.size() != 1) throw new Exception("Se encontraron "+c2.size()+" resultados para "+p2);
		GeocoderGeometry geo1 = c1.get(0).getGeometry(), geo2 = c2.get(0).getGeometry();
		return calculateDistance(geo1.getLocation(), geo2.getLocation());
	}
}
