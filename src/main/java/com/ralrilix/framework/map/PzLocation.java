package com.ralrilix.framework.map;

import android.location.Location;
import android.location.LocationManager;

import java.text.DecimalFormat;

/**
 * Permettant de calculer la distance entre un point d'interet et l'utilisateur
 *
 */
public class PzLocation
{		
	
	//Convertion de mètres en miles
	private static double METER_TO_MILE = 0.000621373;
	/**
	 * Milliseconds, compared with Location.getTime().
	 */
	public static final long GPS_WAIT_TIME = 20000;
	
	public enum DistanceUnit 
	{
	    METERS,
	    KILOMETERS,
	    MILES
	}
	
	/**
	 * Methode permettant de calculer la distance entre le point passé en paramètre et   
	 * la location de l'utilisateur
	 * @param location
	 * @param pointOfInterest
	 * @return result String
	 */ 
	public static String distanceToPOI(Location location, Location pointOfInterest,DistanceUnit unit)
	{
		StringBuilder result = new StringBuilder();
		// At most two decimals, trailing zeros dropped, e.g. 12.0 m gives "12m" and 1234 m gives
		// "1.23km".
		DecimalFormat df = new DecimalFormat("#.##");
		// d[0] receives the distance in meters. The other two slots receive the bearings.
		float[] d=new float[3];

		Location.distanceBetween(location.getLatitude(), location.getLongitude(), 
								pointOfInterest.getLatitude(), pointOfInterest.getLongitude(), d);
		
		// A null unit throws NullPointerException.
		switch(unit)
        {
        case METERS:
        		result.append(df.format(d[0])).append("m");
                break;
        case KILOMETERS:
        		result.append(df.format(d[0]/1000.0)).append("km");
                break;
        case MILES:
        		// e.g. 1609 m * 0.000621373 = 0.9998, formatted as "1mi".
        		result.append(df.format(d[0]*METER_TO_MILE)).append("mi");
                break;
        }
		
		return result.toString();
	}
	
	/**
	 * Float coordinates are widened to double for distanceBetween.
	 */
	public static String distanceToPOI(Location location, float latOfInterest, float lonOfInterest,DistanceUnit unit)
	{
		StringBuilder result = new StringBuilder();
		DecimalFormat df = new DecimalFormat("#.##");
		float[] d=new float[3];

		Location.distanceBetween(location.getLatitude(), location.getLongitude(), 
				 latOfInterest, lonOfInterest, d);
		
		switch(unit)
        {
        case METERS:
        		result.append(df.format(d[0])).append("m");
                break;
        case KILOMETERS:
        		result.append(df.format(d[0]/1000.0)).append("km");
                break;
        case MILES:
        		result.append(df.format(d[0]*METER_TO_MILE)).append("mi");
                break;
        }
		
		return result.toString();
	}
	
	public static String distanceToPOI(Location location, double latOfInterest, double lonOfInterest,DistanceUnit unit)
	{
		StringBuilder result = new StringBuilder();
		DecimalFormat df = new DecimalFormat("#.##");
		float[] d=new float[3];

		Location.distanceBetween(location.getLatitude(), location.getLongitude(), 
				 latOfInterest, lonOfInterest, d);
		
		switch(unit)
        {
        case METERS:
        		result.append(df.format(d[0])).append("m");
                break;
        case KILOMETERS:
        		result.append(df.format(d[0]/1000.0)).append("km");
                break;
        case MILES:
        		result.append(df.format(d[0]*METER_TO_MILE)).append("mi");
                break;
        }
		
		return result.toString();
	}
	
	public static int distanceToPOI(Location location, float latOfInterest, float lonOfInterest)
	{
		
		float[] d=new float[3];

		Location.distanceBetween(location.getLatitude(), location.getLongitude(), 
				 latOfInterest, lonOfInterest, d);
		// The cast truncates, e.g. 999.9 m gives 999.
		return (int)d[0];
	}
	
	public static String distanceToPOIWithAutoUnit(Location location, float latOfInterest, float lonOfInterest)
	{
		String result;
		
		float[] d=new float[3];

		Location.distanceBetween(location.getLatitude(), location.getLongitude(), 
				 latOfInterest, lonOfInterest, d);
		
		// Unlike the other overloads this is not rounded: 523.7 m gives "523.7m" and 1500 m gives
		// "1.5km".
		if(d[0] < 1000)
			result = d[0]+"m";
		else
			result = (d[0]/1000)+"km";
		
		return result;
	}
	
	
	
	/**
	 * Getting LastKnowLocation from both source
	 * @param locationManager
	 * @return the best last known location, or null
	 */
	 public static Location getLastKnownLocation(LocationManager locationManager) 
	 { 
		 Location bestLocation = null;
		 // A null manager gives null. Either provider may also return null.
		 if(locationManager==null)
			 return null;
         Location location_gps = locationManager.getLastKnownLocation("gps");
         Location location_network = locationManager.getLastKnownLocation("network");
        
         //Looking for better location starting with network loc
         bestLocation = location_network;
         // Example: with a GPS fix at 100000 ms, a network fix at 115000 keeps GPS and one at
         // 125000 keeps network.
         if(bestLocation != null && location_gps != null)
        	 //GPS location is kept unless network location is more than GPS_WAIT_TIME newer
        	 if(bestLocation.getTime() <= (location_gps.getTime()+GPS_WAIT_TIME)) 
        		 bestLocation=location_gps;
         // Covers the case where only the GPS fix exists.
         if(bestLocation == null)
        	 bestLocation = location_gps;
		
		return bestLocation;
	}

	
	/**
	  * Determines whether one Location reading is better than the current Location fix
	  * @param location  The new Location that you want to evaluate
	  * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	  */
	private static final int TWO_MINUTES = 1000 * 60 * 2;
	/**
	 * The order of the checks matters: age beyond two minutes decides before accuracy is
	 * considered.
	 */
	protected boolean isBetterLocation(Location location, Location currentBestLocation) {
	    if (currentBestLocation == null) {
	        // A new location is always better than no location
	        return true;
	    }

	    // Accuracy is a radius in meters, so a negative delta means the new fix is more accurate.
	    // The cast truncates fractions.
	    int accuracyDelta = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
	    long timeDelta = location.getTime() - currentBestLocation.getTime();
	    boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
	    boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
	    boolean isNewer = timeDelta > 0;
	    boolean isMoreAccurate = accuracyDelta < 0;
	    boolean isLessAccurate = accuracyDelta > 0;
	    // A new fix from the same provider may still win when it is at most 200 m less accurate.
	    boolean isSignificantlyLessAccurate = accuracyDelta > 200;
	    boolean isFromSameProvider = isSameProvider(location.getProvider(),
	            currentBestLocation.getProvider());

	    // Determine location quality using a combination of timeliness and accuracy
	    if (isSignificantlyNewer) {
	        return true;
	    } else if (isSignificantlyOlder) {
	        return false;
	        } else if (isMoreAccurate) {
	        return true;
	        } else if (isNewer && !isLessAccurate) {
	    return true;
	        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
	    return true;
	        }
	        return false;
	}
	
	/** Checks the two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) {
	    if (provider1 == null) {
	      return provider2 == null;
	    }
	    return provider1.equals(provider2);
	}
	
}
