/*
 * Models a taxi-meter session for a trip. Gson or the setters load rates, free allowances,
 * rounding settings and the distance and time measured so far, and calculatePrice turns them into
 * a fare. getRoundedPrice passes that fare through the static roundPrice with the stored
 * roundNumber and roundStatus, so the rate and rounding fields must be set before either is read.
 * The Trip constructor copies the trip's price, path, code and uuid but leaves every rate at zero,
 * so a fresh instance prices at 0 until the setters run.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TaxiMeter {
    @SerializedName("billPrice")
    private int billPrice;
    @SerializedName("carTypeName")
    private String carTypeName;
    @SerializedName("chairPosition")
    private int chairPosition;
    /**
     * calculatePrice charges distance times a per-km rate divided by 1000, so distance,
     * freeDistance and startFirstKM are held in thousandths of the rate's unit, which is metres
     * for a per-kilometre rate.
     */
    @SerializedName("distance")
    private float distance;
    @SerializedName("endDate")
    private Date endDate;
    @SerializedName("endLat")
    private double endLat;
    @SerializedName("endLng")
    private double endLng;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("freeDistance")
    private int freeDistance;
    /**
     * freeMovingTime is subtracted directly from movingTime/1000, so it counts seconds.
     */
    @SerializedName("freeMoveTime")
    private int freeMovingTime;
    /**
     * freeStoppingTime is multiplied by 60 before it is subtracted, so it counts minutes.
     */
    @SerializedName("freeStopTime")
    private int freeStoppingTime;
    @SerializedName("gender")
    private int gender;
    @SerializedName("id")
    private int id;
    /**
     * incomePrice is added to the fare as a fixed amount before the percentage increase is
     * applied.
     */
    @SerializedName("incomePrice")
    private float incomePrice;
    @SerializedName("increaseDistance")
    private int increaseDistance;
    /**
     * increasePercent is a whole-number percentage added on top of the computed fare, so 10 adds
     * about a tenth.
     */
    @SerializedName("increasePercent")
    private int increasePercent;
    @SerializedName("increasePercentDesc")
    private String increasePercentDesc;
    @SerializedName("lastDistAddress")
    private String lastDistAddress;
    @SerializedName("maxStopSpeed")
    private float maxStopSpeed;
    @SerializedName("minPrice")
    private int minPrice;
    /**
     * movingTime and stopTime are divided by 1000 in calculatePrice, so they are held in
     * milliseconds.
     */
    @SerializedName("movingTime")
    private int movingTime;
    @SerializedName("path")
    private String path;
    @SerializedName("pause")
    private int pause;
    @SerializedName("price")
    private int price;
    @SerializedName("pricePerFirstKM")
    private float pricePerFirstKM;
    @SerializedName("pricePerKM")
    private float pricePerKm;
    @SerializedName("pricePerMovingMin")
    private int pricePerMovingMin;
    @SerializedName("pricePerStoppingMin")
    private float pricePerStoppingMin;
    /**
     * The integer part of roundNumber picks the power of ten that roundPrice works with.
     * roundStatus picks the direction: 1 rounds up, -1 rounds down, and any other value rounds to
     * nearest.
     */
    @SerializedName("roundNumber")
    private float roundNumber;
    @SerializedName("roundStatus")
    private int roundStatus;
    @SerializedName("startDate")
    private Date startDate;
    @SerializedName("startFirstKM")
    private int startFirstKM;
    @SerializedName("startLat")
    private double startLat;
    @SerializedName("startLng")
    private double startLng;
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("stopTime")
    private int stopTime;
    @SerializedName("tariffCode")
    private int tariffCode;
    @SerializedName("taxiMeterEnable")
    private int taxiMeterEnable;
    @SerializedName("tmCode")
    private int tmCode;
    @SerializedName("tripCode")
    private int tripCode;
    @SerializedName("typeName")
    private String typeName;
    @SerializedName("uuid")
    private String uuid;

    public final int getStartFirstKM() {
        return this.startFirstKM;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final int getStopTime() {
        return this.stopTime;
    }

    public final int getTariffCode() {
        return this.tariffCode;
    }

    public final int getTmCode() {
        return this.tmCode;
    }

    public final int getTripCode() {
        return this.tripCode;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final void setBillPrice(int billPrice) {
        this.billPrice = billPrice;
    }

    public final void setChairPosition(int chairPosition) {
        this.chairPosition = chairPosition;
    }

    public final void setDistance(float distance) {
        this.distance = distance;
    }

    public final void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public final void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setFreeDistance(int freeDistance) {
        this.freeDistance = freeDistance;
    }

    public final void setFreeMovingTime(int freeMovingTime) {
        this.freeMovingTime = freeMovingTime;
    }

    public final void setFreeStoppingTime(int freeStoppingTime) {
        this.freeStoppingTime = freeStoppingTime;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setIncomePrice(float incomePrice) {
        this.incomePrice = incomePrice;
    }

    public final void setIncreaseDistance(int increaseDistance) {
        this.increaseDistance = increaseDistance;
    }

    public final void setIncreasePercent(int increasePercent) {
        this.increasePercent = increasePercent;
    }

    public final void setIncreasePercentDesc(String increasePercentDesc) {
        this.increasePercentDesc = increasePercentDesc;
    }

    public final void setLastDistAddress(String lastDistAddress) {
        this.lastDistAddress = lastDistAddress;
    }

    public final void setMaxStopSpeed(float maxStopSpeed) {
        this.maxStopSpeed = maxStopSpeed;
    }

    /**
     * Builds the fare from two distance bands, moving time, stopping time and incomePrice, then
     * applies increasePercent and truncates to hundreds. For example: distance 5000, startFirstKM
     * 2000 at pricePerFirstKM 1000, the rest at pricePerKm 800, 600 s moving at 100 per minute,
     * and 120 s stopped with 1 free minute at 50. With incomePrice 500 this gives 2000 + 2400 +
     * 1000 + 50 + 500 = 5950, returned as 5900 when there is no increase.
     */
    public final int calculatePrice() {
        // The free distance comes off first, and clamping at 0 keeps a short trip from earning a
        // negative charge.
        float chargeableDistance = this.distance - this.freeDistance;
        if (chargeableDistance < 0.0f) {
            chargeableDistance = 0.0f;
        }
        // Integer division drops partial seconds, so 1999 ms counts as 1 s.
        long movingSeconds = this.movingTime / 1000;
        long chargeableMovingSeconds = movingSeconds - this.freeMovingTime;
        if (chargeableMovingSeconds < 0) {
            chargeableMovingSeconds = 0;
        }
        // Both sides are in seconds here; for example, 120000 ms stopped with 1 free minute leaves
        // 120 - 60 = 60 chargeable seconds.
        long chargeableStoppingSeconds = ((long) (this.stopTime / 1000)) - ((long) (this.freeStoppingTime * 60));
        if (chargeableStoppingSeconds < 0) {
            chargeableStoppingSeconds = 0;
        }
        int firstKm = this.startFirstKM;
        // Distance beyond startFirstKM is charged at pricePerKm, and the !(> 0) test also turns a
        // NaN difference into 0.
        float extraDistance = chargeableDistance - firstKm;
        if (!(extraDistance > 0.0f)) {
            extraDistance = 0.0f;
        }
        // The first band is the full startFirstKM when some distance lies beyond it, and otherwise
        // the whole chargeable distance, so the two bands add up to chargeableDistance.
        float firstDistance = extraDistance > 0.0f ? firstKm : chargeableDistance;
        // Time rates are per minute, hence the /60 on seconds, and distance rates are per thousand
        // units, hence the /1000. The float sum is truncated to int. In the return, total/100
        // truncates before the percentage is taken: total 12345 with increasePercent 10 gives
        // (123*10 + 12345)/100*100 = 13500.
        int total = (int) ((chargeableMovingSeconds * this.pricePerMovingMin) / 60.0f
                + ((((extraDistance * this.pricePerKm) / 1000.0f + (chargeableStoppingSeconds * this.pricePerStoppingMin) / 60.0f)
                + (firstDistance * this.pricePerFirstKM) / 1000.0f) + this.incomePrice));
        // apply the percentage increase and truncate to whole hundreds
        return (total / 100 * this.increasePercent + total) / 100 * 100;
    }

    public final void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Rounds the calculatePrice result with this instance's roundNumber and roundStatus; for
     * example, a fare of 12300 with roundNumber 3 and roundStatus -1 becomes 12000.
     */
    public final int getRoundedPrice() {
        return roundPrice(calculatePrice(), this.roundNumber, this.roundStatus);
    }

    public final void setMovingTime(int movingTime) {
        this.movingTime = movingTime;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setPause(int pause) {
        this.pause = pause;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final void setPricePerFirstKM(float pricePerFirstKM) {
        this.pricePerFirstKM = pricePerFirstKM;
    }

    public final void setPricePerKm(float pricePerKm) {
        this.pricePerKm = pricePerKm;
    }

    public final void setPricePerMovingMin(int pricePerMovingMin) {
        this.pricePerMovingMin = pricePerMovingMin;
    }

    public final void setPricePerStoppingMin(float pricePerStoppingMin) {
        this.pricePerStoppingMin = pricePerStoppingMin;
    }

    public final void setRoundNumber(float roundNumber) {
        this.roundNumber = roundNumber;
    }

    public final void setRoundStatus(int roundStatus) {
        this.roundStatus = roundStatus;
    }

    public final void setStartFirstKM(int startFirstKM) {
        this.startFirstKM = startFirstKM;
    }

    public final void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public final void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public final void setTmCode(int tmCode) {
        this.tmCode = tmCode;
    }

    public final void setTripCode(int tripCode) {
        this.tripCode = tripCode;
    }

    public final String getCarTypeName() {
        return this.carTypeName;
    }

    public final int getChairPosition() {
        return this.chairPosition;
    }

    public final float getDistance() {
        return this.distance;
    }

    public final int getFreeDistance() {
        return this.freeDistance;
    }

    public final int getFreeMovingTime() {
        return this.freeMovingTime;
    }

    public final int getFreeStoppingTime() {
        return this.freeStoppingTime;
    }

    public final int getGender() {
        return this.gender;
    }

    public final int getId() {
        return this.id;
    }

    public final float getIncomePrice() {
        return this.incomePrice;
    }

    public final int getIncreasePercent() {
        return this.increasePercent;
    }

    public final String getIncreasePercentDesc() {
        return this.increasePercentDesc;
    }

    public final float getMaxStopSpeed() {
        return this.maxStopSpeed;
    }

    public final int getMinPrice() {
        return this.minPrice;
    }

    public final int getMovingTime() {
        return this.movingTime;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getPause() {
        return this.pause;
    }

    public final int getPrice() {
        return this.price;
    }

    public final float getPricePerFirstKM() {
        return this.pricePerFirstKM;
    }

    public final float getPricePerKm() {
        return this.pricePerKm;
    }

    public final int getPricePerMovingMin() {
        return this.pricePerMovingMin;
    }

    public final float getPricePerStoppingMin() {
        return this.pricePerStoppingMin;
    }

    public final float getRoundNumber() {
        return this.roundNumber;
    }

    public final int getRoundStatus() {
        return this.roundStatus;
    }

    public final Date getStartDate() {
        return this.startDate;
    }


    /**
     * Rounds price to a multiple of 10^subNumber, or to a half step of it when roundNumber has a
     * fraction, in the direction set by roundStatus. When price is below the divisor, it retries
     * one power lower. With price 12300 and roundNumber 3, status 1 gives 13000, while status -1
     * and nearest both give 12000. With roundNumber 3.5 the divisor is 10000 and the remainder
     * 2300, so status 1 gives 15000.
     */
    public static int roundPrice(int price, float roundNumber, int roundStatus) {


        boolean decimal = false;
        // Casting to int truncates, so 3.5 gives 3 before the fraction check that follows.
        int subNumber = (int) roundNumber;
        // a fractional round number rounds to half steps of the next power of ten
        if ((int) ((roundNumber - subNumber) * 10.0f) > 0) {
            decimal = true;
        }
        // For 3.5 this makes subNumber 4.
        if (decimal) {
            subNumber++;
        }


        try {
            // Math.pow returns a double. A negative subNumber gives a value below 1 that truncates
            // to 0, and the % that follows then throws ArithmeticException, which is caught below.
            int divisor = (int) (Math.pow(10.0d, subNumber));
            int remainder = price % divisor;
            int quotient = price / divisor;
            int fraction = 0;
            // Status 1 rounds up: to the half step when the remainder is at most half and
            // roundNumber is fractional, otherwise to the next whole multiple.
            if (roundStatus == 1) {
                if (remainder <= divisor / 2 && decimal) {
                    fraction = divisor / 2;
                } else {
                    fraction = divisor;

                }
            } else if (roundStatus == -1) {
                if (remainder < divisor / 2 || !decimal) {

                } else {
                    fraction = divisor / 2;

                }
            } else if (remainder > (divisor / 4) * 3) {
                fraction = divisor;
            } else if (remainder <= divisor / 2) {
                if (remainder <= divisor / 4 || !decimal) {

                } else {
                    fraction = divisor / 2;
                }
            } else if (decimal) {
                fraction = divisor / 2;
            } else {
                fraction = divisor;
            }

            int rounded = quotient * divisor;
            // A price below the divisor has quotient 0, so rounding restarts one power lower with
            // a whole roundNumber, which drops any half steps. For example, price 800 with
            // roundNumber 3 retries with 2 and rounds to hundreds. A price of 0 keeps descending
            // until the divisor truncates to 0, and the caught exception then returns 0.
            if (rounded == 0) {
                return roundPrice(price, subNumber - 1, roundStatus);
            }
            return rounded + fraction;
        } catch (Exception error) {
            error.printStackTrace();
            return price;
        }


    }


    /**
     * Copies the trip's price, path, code and uuid and sets gender to 0 and chairPosition to 100.
     * All rate, distance, time and rounding fields stay at zero until they are set.
     */
    public TaxiMeter(Trip trip) {
        this.price = trip.getPrice();
        this.path = trip.getPath();
        this.tripCode = trip.getTripCode();
        this.uuid = trip.getUuid();
        this.gender = 0;
        this.chairPosition = 100;
    }


    /**
     * The empty constructor gives Gson an instance to fill from JSON.
     */
    public TaxiMeter() {

    }
}
