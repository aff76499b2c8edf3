/*
 * Converts arrays of right-ascension and declination angles in degrees to galactic longitude and
 * latitude, then maps those onto a flat chart: unprojected, Mollweide, Hammer-Aitoff, Mercator or
 * sinusoidal. Each projection method walks both input arrays index by index. It stores fresh
 * result arrays in the shared fields xproj and yproj, which getxproj and getyproj hand back, so a
 * projection must run before the getters and each new call replaces the last result. A null in
 * either input at an index gives null in both outputs there. The Mollweide path solves for its
 * auxiliary angle with newtonraphson, which steps using func and grad.
 */
package com.tormeren.applets;

class Projections{

    /**
     * 2·asin(1) gives π.
     */
    private double pi = 2.0*Math.asin(1.0);
    /**
     * Upper bound on the Newton steps newtonraphson takes, so it stops after at most 30 even if
     * not converged.
     */
    private int itern = 30;
    /**
     * Relative change between successive Newton steps at or below which the iteration stops.
     */
    private double tol = .0000001;
    /**
     * Angles of the coordinate rotation, kept in radians: alfa0b50 is subtracted from every right
     * ascension, delngp enters only through its sine and cosine, and dl0b50 is added to every
     * longitude.
     */
    private double alfa0b50 = 282.25*pi/180;
    private double dl0b50 = 33.0*pi/180;
    private double delngp = 27.4*pi/180;
    /**
     * Each projection allocates new arrays here rather than overwriting the old ones, so arrays a
     * caller got earlier keep their values.
     */
    private Double []xproj, yproj;

    /**
     * Runs the sinusoidal projection on eight sample pairs and prints x and y for each row that is
     * not null.
     */
    public static void main(String[] args){
	    double  l[]={0.01,0.02,0.08,0.1,0.11,0.13,0.2,0.21};
		double  b[]={-2.63,1.99,1.16,2.53,2.76,-39.81,-17.73,-26.33};

        Projections p = null;
        Double[] RAdeg = new Double[l.length+1];
        Double[] DECdeg = new Double[b.length+1];
        for (int i = 0; i < l.length; i++){
            RAdeg[i] = new Double(l[i]);
            DECdeg[i] = new Double(b[i]);
        }
        // The extra final slot holds null, which sends that row through the null branch of sinu;
        // the print loop below then skips it.
        RAdeg[l.length] = null;
        DECdeg[l.length] = null;

        p = new Projections();
        p.sinu(RAdeg, DECdeg);
		Double[] xproj = p.getxproj();
		Double[] yproj = p.getyproj();

		System.out.println("Galactic Longitude \t Galactic Latitude");
		for (int i=0; i<RAdeg.length; i++){
            if ( (xproj[i] != null) && (yproj[i] != null) )
			    System.out.println(xproj[i].doubleValue() +"\t"+ yproj[i].doubleValue());
		}
	}

    /**
     * Gives galactic latitude in yproj and longitude in xproj, both in degrees, with no map
     * projection. nrows comes from RAdeg, so DECdeg must be at least as long or indexing it
     * throws.
     */
    public void simpleprojection( Double[] RAdeg, Double[] DECdeg) {
        int nrows = RAdeg.length;
        xproj = new Double [ nrows ];
        yproj = new Double [ nrows ];
        for (int i = 0; i < nrows; i++){
            if ( (RAdeg[i] != null ) && (DECdeg[i] != null ) ){
                // sin b = sin δ·sin(delngp) − cos δ·cos(delngp)·sin(α − alfa0b50), and asin keeps
                // b within ±90°. Example: δ = 90° makes delalfa about 0 and deldel about sin 27.4°
                // ≈ 0.460, so b ≈ 27.4°.
                double deldel = Math.sin(DECdeg[i].doubleValue()*pi/180)*Math.sin(delngp);
                double delalfa = Math.cos(DECdeg[i].doubleValue()*pi/180)*Math.cos(delngp)*Math.sin(RAdeg[i].doubleValue()*pi/180 - alfa0b50);
                yproj[i] = new Double (Math.asin(deldel - delalfa) * 180/pi);

                // atan2 takes the quadrant from the signs of both parts, so the longitude falls
                // within 180° of dl0b50, i.e. between -147° and 213°.
                double parta = Math.cos(delngp)*Math.tan(DECdeg[i].doubleValue()*pi/180);
                double partb = Math.sin(RAdeg[i].doubleValue()*pi/180 - alfa0b50)*Math.sin(delngp);
                // The two atan2 arguments are the sine and cosine parts of the longitude offset,
                // each divided by cos δ; for |δ| < 90° that divisor is positive, so the angle and
                // its quadrant are unchanged.
                xproj[i] = new Double ((Math.atan2(parta + partb, Math.cos(RAdeg[i].doubleValue()*pi/180 - alfa0b50)) +  dl0b50)*180/pi);
            } else {
                xproj[i] = null;
                yproj[i] = null;
            }
        }
    }


	/**
	 * Mollweide projection in two passes: the first rotates each input to latitude and longitude
	 * in radians with the same formulas as simpleprojection; the second projects them. x uses the
	 * offset dlrad − dl0b50, which is the atan2 result and so lies in (−180°, 180°].
	 */
	public void projmoll(Double[] RAdeg, Double[] DECdeg){
        Double [] dlrad , brad;
        int nrows = RAdeg.length;
        dlrad = new Double[nrows];
        brad = new Double[nrows];
        for (int i = 0; i < nrows; i++){
            if ( (RAdeg[i] != null ) && (DECdeg[i] != null ) ){
                double deldel = Math.sin(DECdeg[i].doubleValue()*pi/180)*Math.sin(delngp);
                double delalfa = Math.cos(DECdeg[i].doubleValue()*pi/180)*Math.cos(delngp)*Math.sin(RAdeg[i].doubleValue()*pi/180 - alfa0b50);
                brad[i] = new Double(Math.asin(deldel - delalfa));

                double parta = Math.cos(delngp)*Math.tan(DECdeg[i].doubleValue()*pi/180);
                double partb = Math.sin(RAdeg[i].doubleValue()*pi/180 - alfa0b50)*Math.sin(delngp);
                dlrad[i] = new Double (Math.atan2(parta + partb, Math.cos(RAdeg[i].doubleValue()*pi/180 - alfa0b50)) +  dl0b50);
            } else {
                brad[i] = null;
                dlrad[i] = null;
            }
        }

		xproj = new Double [ nrows ];
		yproj = new Double [ nrows ];
        for (int i = 0; i < nrows; i++){
            if ( ( brad[i] != null ) && ( dlrad[i] != null ) ){
                double phi = brad[i].doubleValue();

                // Auxiliary angle for this latitude; on the equator it comes back as 0.
                double theta = newtonraphson(phi);

                xproj[i] = new Double ( 2.0*Math.sqrt(2.0)*( dlrad[i].doubleValue()-dl0b50 )*
                                                    Math.cos(theta)/pi*180/pi);
                // x = 2√2/π·Δλ·cos θ and y = √2·sin θ, both scaled by 180/π. At θ = 0 and Δλ = π,
                // x = 2√2·180/π ≈ 162.0; at a pole θ = ±π/2 and y ≈ ±81.0.
                yproj[i] = new Double ( Math.sqrt(2.0)*Math.sin(theta)*180/pi);
            } else {
                xproj[i] = null;
                yproj[i] = null;
            }
        }
	}

    /**
     * Hammer-Aitoff projection: the same rotation pass as projmoll, followed by the t_ha-scaled
     * formulas. Longitude enters as dlrad itself, not offset by dl0b50, so x is 0 where dlrad is
     * 0.
     */
    public void aitoff( Double[] RAdeg, Double[] DECdeg) {
        Double [] dlrad , brad;

        int nrows = RAdeg.length;
        dlrad = new Double[nrows];
        brad = new Double[nrows];
        for (int i = 0; i < nrows; i++){
            if ( (RAdeg[i] != null ) && (DECdeg[i] != null ) ){
                double deldel = Math.sin(DECdeg[i].doubleValue()*pi/180)*Math.sin(delngp);
                double delalfa = Math.cos(DECdeg[i].doubleValue()*pi/180)*Math.cos(delngp)*
                    Math.sin(RAdeg[i].doubleValue()*pi/180 - alfa0b50);
                brad[i] = new Double(Math.asin(deldel - delalfa));

                double parta = Math.cos(delngp)*Math.tan(DECdeg[i].doubleValue()*pi/180);
                double partb = Math.sin(RAdeg[i].doubleValue()*pi/180 - alfa0b50)*Math.sin(delngp);
                dlrad[i] = new Double (Math.atan2(parta + partb, Math.cos(RAdeg[i].doubleValue()*pi/180 - alfa0b50)) +  dl0b50);
            } else {
                brad[i] = null;
                dlrad[i] = null;
            }
        }

        xproj = new Double [ nrows ];
        yproj = new Double [ nrows ];
        for (int i = 0; i < nrows; i++){
            if ( ( brad[i] != null ) && ( dlrad[i] != null ) ){
                // dlrad lies in (-147°, 213°], so cos(dlrad/2) stays above -0.29. The denominator
                // is then between 0.71 and 2, and t_ha stays between 1 and 1.67.
                double t_ha = Math.sqrt(2.0/(1.0 + Math.cos(brad[i].doubleValue())*Math.cos(dlrad[i].doubleValue()*0.5)));
                // Example: brad = 0 and dlrad = π make cos(π/2) = 0, so t_ha = √2 and x =
                // 2√2·180/π ≈ 162.0, with y = 0.
                xproj[i] = new Double ( 2.0 * t_ha * Math.cos(brad[i].doubleValue()) * Math.sin(0.5 * dlrad[i].doubleValue())*180/pi );
                yproj[i] = new Double ( t_ha * Math.sin ( brad[i].doubleValue() )*180/pi );
            } else {
                xproj[i] = null;
                yproj[i] = null;
            }
        }
    }

	/**
	 * Mercator projection: x is the longitude offset from dl0b50 in degrees, and y is the Mercator
	 * ordinate of the latitude, scaled the same way.
	 */
	public void merc( Double[] RAdeg, Double[] DECdeg) {
        Double [] dlrad , brad;

        int nrows = RAdeg.length;
        dlrad = new Double[nrows];
        brad = new Double[nrows];
        for (int i = 0; i < nrows; i++){
            if ( (RAdeg[i] != null ) && (DECdeg[i] != null ) ){
                double deldel = Math.sin(DECdeg[i].doubleValue()*pi/180)*Math.sin(delngp);
                double delalfa = Math.cos(DECdeg[i].doubleValue()*pi/180)*Math.cos(delngp)*Math.sin(RAdeg[i].doubleValue()*pi/180 - alfa0b50);
                brad[i] = new Double(Math.asin(deldel - delalfa));

                double parta = Math.cos(delngp)*Math.tan(DECdeg[i].doubleValue()*pi/180);
                double partb = Math.sin(RAdeg[i].doubleValue()*pi/180 - alfa0b50)*Math.sin(delngp);
                dlrad[i] = new Double (Math.atan2(parta + partb, Math.cos(RAdeg[i].doubleValue()*pi/180 - alfa0b50)) +  dl0b50);
            } else {
                brad[i] = null;
                dlrad[i] = null;
            }
        }

        xproj = new Double [ nrows ];
        yproj = new Double [ nrows ];
        for (int i = 0; i < nrows; i++){
            if ( ( brad[i] != null ) && ( dlrad[i] != null ) ){
                xproj[i] = new Double ((dlrad[i].doubleValue()-dl0b50)*180/pi);
                // y = ½·ln((1 + sin b)/(1 − sin b)). Example: b = 30° gives ½·ln 3 ≈ 0.549 rad ≈
                // 31.5°. y grows without bound toward the poles, and at exactly ±90° the ratio is
                // infinite or zero, so y is ±Infinity.
                yproj[i] = new Double (0.5*Math.log( (1.0+Math.sin(brad[i].doubleValue()))/(1.0-Math.sin(brad[i].doubleValue())) )*180/pi);
            } else {
                xproj[i] = null;
                yproj[i] = null;
            }
        }
    }

	/**
	 * Sinusoidal projection: y is the latitude in degrees, and x is the longitude offset from
	 * dl0b50 scaled by cos b, so rows narrow toward the poles.
	 */
	public void sinu( Double[] RAdeg, Double[] DECdeg) {
        Double [] dlrad , brad;

        int nrows = RAdeg.length;
        dlrad = new Double[nrows];
        brad = new Double[nrows];
        for (int i = 0; i < nrows; i++){
            if ( (RAdeg[i] != null ) && (DECdeg[i] != null ) ){
                double deldel = Math.sin(DECdeg[i].doubleValue()*pi/180)*Math.sin(delngp);
                double delalfa = Math.cos(DECdeg[i].doubleValue()*pi/180)*Math.cos(delngp)*Math.sin(RAdeg[i].doubleValue()*pi/180 - alfa0b50);
                brad[i] = new Double(Math.asin(deldel - delalfa));

                double parta = Math.cos(delngp)*Math.tan(DECdeg[i].doubleValue()*pi/180);
                double partb = Math.sin(RAdeg[i].doubleValue()*pi/180 - alfa0b50)*Math.sin(delngp);
                dlrad[i] = new Double (Math.atan2(parta + partb, Math.cos(RAdeg[i].doubleValue()*pi/180 - alfa0b50)) +  dl0b50);
            } else {
                brad[i] = null;
                dlrad[i] = null;
            }
        }

        xproj = new Double [ nrows ];
        yproj = new Double [ nrows ];
        for (int i = 0; i < nrows; i++){
            if ( ( brad[i] != null ) && ( dlrad[i] != null ) ){
                // Example: b = 60° and an offset of 90° give x = 90·cos 60° = 45° and y = 60°.
                xproj[i] = new Double ((dlrad[i].doubleValue()-dl0b50)*Math.cos(brad[i].doubleValue())*180/pi);
                yproj[i] = new Double (brad[i].doubleValue()*180/pi);
            } else {
                xproj[i] = null;
                yproj[i] = null;
            }
        }
    }

    // Solves 2*theta + sin(2*theta) = pi*sin(phi) for theta by Newton-Raphson iteration
    public double newtonraphson(double phi){
        double tht1 = 0.0;

        // Starting guess 2·asin(2φ/π). For φ in [−π/2, π/2] the asin argument stays in [−1, 1], so
        // the guess lies in [−π, π].
        double tht0 = 2.0*Math.asin(2.0*phi/pi);
        int itcnt = 1, iflag = 0;
        // One Newton step per pass. The loop ends when the relative change |tht1 − tht0|/|tht1| is
        // at most tol or after itern steps, and returns the latest step either way. At φ = 0 the
        // guess and the step are both 0, the ratio 0/0 is NaN, the comparison is false, and 0
        // comes back after one step.
        while(iflag == 0){
            iflag = 1 ; 
            tht1 = tht0 - func(tht0,phi)/grad(tht0);
            double dnum = Math.abs(tht1 - tht0); 
            double deno = Math.abs(tht1); 
            if( (dnum/deno) > tol && itcnt < itern ){
                iflag = 0 ; 
                tht0 = tht1;
                itcnt = itcnt + 1;
            }
        }

        return tht1;
    }

    /**
     * Residual of the Mollweide equation, zero at the wanted theta.
     */
    public double func(double theta, double phi) {
		double tht2 = 2.0*theta;
        return tht2 + Math.sin(tht2) - pi*Math.sin(phi);
    }

    /**
     * Derivative of func in theta, 2 + 2·cos 2θ. It falls to 0 at θ = ±π/2, the pole solution, so
     * steps near a pole shrink slowly.
     */
    public double grad(double theta){
        double tht2 = 2.0*theta;
        return 2.0*(1.0+Math.cos(tht2));
    }

	// The x values as the last projection left them; each projection applies its own scaling
	public Double[] getxproj(){
		return xproj;
	}
	
	/**
	 * Returns the same array the last projection built, without copying it, or null if no
	 * projection has run yet.
	 */
	public Double[] getyproj(){
		return yproj;
	}
}
