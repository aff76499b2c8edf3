package com.tormeren.applets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProjectionsTest {

    private static Double[] one(double v) {
        return new Double[] { v };
    }

    /** The galactic anticentre (B1950) lies at l = 180°, b = 0°, on the side atan alone loses. */
    @Test
    public void anticentreKeepsItsQuadrant() {
        Projections p = new Projections();
        // The 0.05° tolerance allows for the rounded input coordinates.
        p.simpleprojection(one(85.6108), one(28.9167));
        assertEquals(180.0, p.getxproj()[0], 0.05);
        assertEquals(0.0, p.getyproj()[0], 0.05);
    }

    /** Sinusoidal x is (l - 33°) cos b, once, however often it is read. */
    @Test
    public void sinusoidalScalesLongitudeOnce() {
        Projections p = new Projections();
        p.simpleprojection(one(0.01), one(-2.63));
        double l = p.getxproj()[0], b = p.getyproj()[0];
        p.sinu(one(0.01), one(-2.63));
        double expected = (l - 33.0) * Math.cos(Math.toRadians(b));
        assertEquals(expected, p.getxproj()[0], 1e-9);
        // Read a second time: a getter that applied the cos b scaling on each read would fail
        // here.
        assertEquals(expected, p.getxproj()[0], 1e-9);
        assertEquals(b, p.getyproj()[0], 1e-9);
    }
}
