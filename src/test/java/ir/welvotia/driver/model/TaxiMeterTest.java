package ir.welvotia.driver.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TaxiMeterTest {

    /** A tariff with free distance, free moving time and free stop minutes, then rounding. */
    @Test
    public void fareTakesFreeAllowancesOffThenRounds() {
        TaxiMeter meter = new TaxiMeter();
        meter.setDistance(3500);
        meter.setFreeDistance(500);
        meter.setStartFirstKM(1000);
        meter.setPricePerFirstKM(12000);
        meter.setPricePerKm(10000);
        meter.setMovingTime(600000);
        meter.setFreeMovingTime(120);
        meter.setPricePerMovingMin(600);
        meter.setStopTime(300000);
        meter.setFreeStoppingTime(2);
        meter.setPricePerStoppingMin(1000);
        meter.setIncomePrice(2000);
        meter.setIncreasePercent(10);
        // 480 s moving 4800, 2000 m at 10000 20000, 180 s stopped 3000, first km 12000, 2000 income
        assertEquals(45900, meter.calculatePrice());
        meter.setRoundNumber(2.5f);
        meter.setRoundStatus(1);
        assertEquals(46000, meter.getRoundedPrice());
        assertEquals(45500, TaxiMeter.roundPrice(45900, 2.5f, -1));
        assertEquals(45900, TaxiMeter.roundPrice(45900, -1f, 0));
        // a price below the divisor rounds at the next lower power
        assertEquals(60, TaxiMeter.roundPrice(60, 2f, -1));
    }
}
