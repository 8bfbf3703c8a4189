/*
 * Records one parcel shipment: sender and receiver details, tracking number and carrier, package
 * count, weight, status, level and a signed flag, plus long timestamps for creation, pickup,
 * delivery and signing. It is a mutable bean with a getter and setter per field and no logic
 * linking them, so setting signTime does not set signed, and the reverse is also true.
 */
package app.core.model;

public class ParcelInfo {
    /**
     * createTime, pickupTime, deliveryTime and signTime are plain longs; nothing here orders them,
     * checks them against each other or fixes their unit.
     */
    private long createTime;
    private String senderName;
    private String senderPhone;
    private String receiverName;
    private String receiverAddress;
    private String remark;
    private long pickupTime;
    private long deliveryTime;
    /**
     * packageCount is an int with no lower bound, so zero or negative counts are kept as given.
     */
    private int packageCount;
    private String trackingNo;
    /**
     * Defaults to a fixed non-empty carrier name, so getCarrier returns that name until setCarrier
     * replaces it, even with null.
     */
    private String carrier = "韵达";
    /**
     * status and level are raw ints with no range check, and this class keeps no mapping from
     * their values to meanings.
     */
    private int status;
    private long signTime;
    private int level;
    private boolean signed = false;//签收
    /**
     * weight is a float that accepts any value, including zero or negatives.
     */
    private float weight;

    public ParcelInfo() {
    }

    public void setDeliveryTime(long l) {
        deliveryTime = l;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public void setSignTime(long l) {
        signTime = l;
    }

    public void setLevel(int n) {
        level = n;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setTrackingNo(String string) {
        trackingNo = string;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhone(String string) {
        senderPhone = string;
    }

    public void setReceiverAddress(String string) {
        receiverAddress = string;
    }

    public void setStatus(int n) {
        status = n;
    }

    public void setPackageCount(int n) {
        packageCount = n;
    }

    public void setCreateTime(long l) {
        createTime = l;
    }

    public void setPickupTime(long l) {
        pickupTime = l;
    }

    public void setRemark(String string) {
        remark = string;
    }

    public void setWeight(float f) {
        weight = f;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public int getStatus() {
        return status;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPickupTime() {
        return pickupTime;
    }

    public String getRemark() {
        return remark;
    }

    public float getWeight() {
        return weight;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public long getSignTime() {
        return signTime;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public int getLevel() {
        return level;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public boolean getSigned() {
        return signed;
    }
}
