/*
 * Static planar geometry helpers: shoelace area and centroid for polygons given as PointD lists or
 * Point arrays, a triangle test based on cross-product signs, and a polygon containment test. Each
 * centerOfMass calls the matching area first and divides by six times it. isPointInsidePolygon
 * accepts a point if isPointOnPolygon finds it on an edge, or if the ray-casting count is odd.
 * Vertices are taken in order, with the last joined back to the first, and no state is kept
 * between calls.
 */
package com.ralrilix.framework.math;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.List;

/**
 * Class to do some calcul
 *
 */

public class PzMath
{
	/**
	 * function to return the center of mass
	 * @param polyPoints 
	 * @return the center of mass of the polygon
	 */
	
    public static PointD centerOfMass(List<PointD> polyPoints)
    {
       double cx=0, cy=0;
       // Signed area is positive for counter-clockwise vertices and negative for clockwise; the
       // sums below flip sign with it, so either order gives the same centroid.
       double area = area(polyPoints);
       PointD res = new PointD(-1,-1);
       int i,j,n = polyPoints.size();

       double factor=0;
       for (i=0;i<n;i++)
       {
            j = (i + 1) % n;
            factor = (polyPoints.get(i).x * polyPoints.get(j).y
                        - polyPoints.get(j).x * polyPoints.get(i).y);
            cx += (polyPoints.get(i).x + polyPoints.get(j).x) * factor;
            cy += (polyPoints.get(i).y + polyPoints.get(j).y) * factor;
        }
        // Unit square (0,0),(1,0),(1,1),(0,1): area 1, edge factors 0,1,1,0, cx and cy each sum to
        // 3, and 3/6 gives (0.5, 0.5). A zero area makes factor infinite.
        area *= 6.0f;
        factor = 1 / area;
        cx *= factor;
        cy *= factor;
        res.set(cx, cy);
       return res;
    }

    public static double area(List<PointD> polyPoints)
    {
       double area=0;
       int i,j,n = polyPoints.size();

       for (i=0;i<n;i++)
       {
            // j wraps to 0 on the last vertex so the closing edge is included; the loop sums twice
            // the signed area.
            j = (i + 1) % n;
            area += polyPoints.get(i).x * polyPoints.get(j).y;
            area -= polyPoints.get(j).x * polyPoints.get(i).y;
       }
       area /= 2.0f;
       return(area);
    }
    
	/**
	 * function to return the center of mass
	 * @param poly 
	 * @return the center of mass of the polygon
	 */
	
    public static Point centerOfMass(Point poly[])
    {
       double cx=0, cy=0;
       double area = area(poly);
       Point res = new Point(-1,-1);
       int i,j,n = poly.length;

       double factor=0;
       for (i=0;i<n;i++)
       {
            j = (i + 1) % n;
            factor = (poly[i].x * poly[j].y
                        - poly[j].x * poly[i].y);
            cx += (poly[i].x + poly[j].x) * factor;
            cy += (poly[i].y + poly[j].y) * factor;
        }
        area *= 6.0f;
        factor = 1 / area;
        cx *= factor;
        cy *= factor;
        res.set((int)cx, (int)cy);
       return res;
    }

    public static double area(Point poly[])
    {
       double area=0;
       int i,j,n = poly.length;

       for (i=0;i<n;i++)
       {
            j = (i + 1) % n;
            area += poly[i].x * poly[j].y;
            area -= poly[j].x * poly[i].y;
       }
       area /= 2.0f;
       return(area);
    }
    
    //Triangle 
    private static float computeZCoordinate(PointF point0, PointF point1, PointF pointToCheck)
    {
	   // Twice the signed area of the triangle point0, point1, pointToCheck; its sign tells which
	   // side of the line through point0 and point1 the point lies on.
	   return point0.x * (point1.y - pointToCheck.y) + 
	             point1.x * (pointToCheck.y - point0.y) + 
	             pointToCheck.x * (point0.y - point1.y);
	}

	public static boolean isPointInsideTriangle(PointF[] trianglePoints, PointF pointToCheck)
	{
	   float p = computeZCoordinate(trianglePoints[0], trianglePoints[1], pointToCheck);
	   float q = computeZCoordinate(trianglePoints[1], trianglePoints[2], pointToCheck);
	   float r = computeZCoordinate(trianglePoints[2], trianglePoints[0], pointToCheck);

	   // Same sign on all three edges works for either winding; a zero, meaning the point is on an
	   // edge's line, counts as outside.
	   return (p > 0 && q > 0 && r > 0) || (p < 0 && q < 0 && r < 0);
	}
	
	public static boolean isPointInsideTriangle(PointF point0, PointF point1, PointF point2, PointF pointToCheck)
	{
		PointF[] trianglePoints = { point0, point1, point2 };
		
		return isPointInsideTriangle(trianglePoints, pointToCheck);
	}
    
    /*
     * 
     * Polygon
     */
    
	public static boolean isPointInsidePolygon(List<PointD> polygonCoords, PointD pointcoordinate)
	{
		boolean res = false;
		
	    // Null or fewer than three vertices gives false.
	    if (polygonCoords != null && polygonCoords.size() > 2)
	    {
	    	if( PzMath.isPointOnPolygon(polygonCoords, pointcoordinate) )
	    		res = true;
	    	
	    	if( PzMath.isPointInsidePolygonRayAlgorithm(polygonCoords, pointcoordinate) )
	    		res = true;
	    	
	    }
		
		return res;
	}
	
	public static boolean isPointOnSegmentAB(PointD A, PointD B, PointD p, double epsilon) 
	{ 
		// The bounding-box checks limit the collinearity test to the segment's extent; A(0,0),
		// B(2,2), p(1,1) gives cross product 0 and returns true.
		if ( !((p.x >= A.x && p.x <= B.x) || (p.x >= B.x && p.x <= A.x)) )
  			return false;
		
		if ( !((p.y >= A.y && p.y <= B.y) || (p.y >= B.y && p.y <= A.y)) )
  			return false;
		
	    return Math.abs((B.x-A.x) * (p.y-A.y) - (p.x-A.x) * (B.y-A.y)) < epsilon; 
	} 
	
	

	public static boolean isPointOnPolygon(List<PointD> polygonCoords, PointD pointcoordinate)
	{		
		boolean res = false;
	   	int N = polygonCoords.size();
		
	   	PointD p1 = polygonCoords.get(0);
	   	// i runs up to N so i % N adds the closing edge; the loop stops at the first hit and needs
	   	// a non-empty list.
	   	for (int i=1;i<=N && res == false;i++)
	   	{
	   		PointD p2 = polygonCoords.get(i % N);
	   		
	   		res = isPointOnSegmentAB(p1, p2, pointcoordinate, 0.0000001);
	   		if(res == true)
	   			System.out.println("sur droite");
            
	   		p1 = p2;
	   	}
	    
       return res;
	}
	
    /*
     * Ray casting: the point is inside if a horizontal ray crosses an odd number of edges
     */
	private static boolean isPointInsidePolygonRayAlgorithm(List<PointD> polygonCoords, PointD pointcoordinate)
	{		
		 int counter = 0;
		 boolean res = false;
		 int i = 0;
		 
	   	 int N = polygonCoords.size();

	   	 PointD p1 = polygonCoords.get(0);
	   	 for (i=1;i<=N;i++)
	   	 {
	   		 PointD p2 = polygonCoords.get(i % N);
	      
	   		 // The half-open y range counts a vertex shared by two edges only once for the
	   		 // rightward ray.
	   		 if (pointcoordinate.y > Math.min(p1.y,p2.y))
	   		 {
	   		  	 if (pointcoordinate.y <= Math.max(p1.y,p2.y))
	   		  	 {
	   		  		 if (pointcoordinate.x <= Math.max(p1.x,p2.x))
	   		  		 {
	   		  			 // Horizontal edges are skipped, avoiding a division by zero in xinters.
	   		  			 if (p1.y != p2.y)
	   		  			 {
				    		 double xinters = (pointcoordinate.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;
				    		 // For a vertical edge, the x check above already places the crossing
				    		 // to the right.
				    		 if (p1.x == p2.x || pointcoordinate.x <= xinters)
				    			 counter++;
	   		  			 }
	   		  		 }
	   		  	 }
	   		 }
	   		 p1 = p2;
	   	}
       
	   	if (counter % 2 == 0)
	   		 res = false;
	   	else
	   		 res = true;
       
		return res;
	}
    
}
