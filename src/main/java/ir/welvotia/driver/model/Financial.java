/*
 * Serializable wallet data filled by Gson: a balance, charge limits, three opt amounts, bank
 * account and card details, a payment link and a turnover list. Only getters are present. Absent
 * ints read 0 and absent strings or lists read null.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Financial implements Serializable {
    @SerializedName("balance")
    private int balance;
    /**
     * Bounds on a charge amount as sent; nothing here checks that minCharge is at most maxCharge.
     */
    @SerializedName("maxCharge")
    private int maxCharge;
    @SerializedName("minCharge")
    private int minCharge;
    @SerializedName("opt1")
    private int opt1;
    @SerializedName("opt2")
    private int opt2;
    @SerializedName("opt3")
    private int opt3;
    @SerializedName("accountBankName")
    private String accountBankName;
    @SerializedName("accountNumber")
    private String accountNumber;
    @SerializedName("accountOwnerName")
    private String accountOwnerName;
    @SerializedName("card2CardInfo")
    private String card2CardInfo;
    @SerializedName("cardBankName")
    private String cardBankName;
    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("ownerName")
    private String ownerName;
    @SerializedName("paymentUrl")
    private String paymentUrl;
    /**
     * Permission switches are ints, not booleans, so an absent key reads 0.
     */
    @SerializedName("canAddIBAN")
    private int canAddIBAN;
    @SerializedName("canAddReceipt")
    private int canAddReceipt;
    @SerializedName("canCard2card")
    private int canCard2card;
    @SerializedName("canOnlinePayment")
    private int canOnlinePayment;
    /**
     * Turnover entries; null, not empty, when the key is absent.
     */
    @SerializedName("turnover")
    private List<Turnover> turnover;

    public final String getAccountBankName() {
        return this.accountBankName;
    }

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final String getAccountOwnerName() {
        return this.accountOwnerName;
    }

    public final int getBalance() {
        return this.balance;
    }

    public final int getCanAddIBAN() {
        return this.canAddIBAN;
    }

    public final int getCanAddReceipt() {
        return this.canAddReceipt;
    }

    public final int getCanCard2card() {
        return this.canCard2card;
    }

    public final int getCanOnlinePayment() {
        return this.canOnlinePayment;
    }

    public final String getCard2CardInfo() {
        return this.card2CardInfo;
    }

    public final String getCardBankName() {
        return this.cardBankName;
    }

    public final String getCardNumber() {
        return this.cardNumber;
    }

    public final int getMaxCharge() {
        return this.maxCharge;
    }

    public final int getMinCharge() {
        return this.minCharge;
    }

    public final int getOpt1() {
        return this.opt1;
    }

    public final int getOpt2() {
        return this.opt2;
    }

    public final int getOpt3() {
        return this.opt3;
    }

    public final String getOwnerName() {
        return this.ownerName;
    }

    public final String getPaymentUrl() {
        return this.paymentUrl;
    }

    /**
     * The list comes back raw-typed, so callers cast each element to Turnover.
     */
    public final List getTurnover() {
        return this.turnover;
    }
}
