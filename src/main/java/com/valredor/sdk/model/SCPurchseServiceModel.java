/*
 * Carries one purchased-service record, the element type of the list that
 * ValredorAPI.getPurchasedService returns inside SCResponseModel. It is a plain bean with 35
 * private fields, three constructors and a getter and setter for each field. It has no validation,
 * derived values or JSON annotations, so a mapper that works from property names uses them as they
 * stand, such as comCName and comcode. Unlike SCBasicSymptomsModel, it does not extend
 * SCBaseModel.
 */
package com.valredor.sdk.model;

/**
 * SCPurchseServiceModel, purchased service information entity model class.
 */
public class SCPurchseServiceModel {

	/**
	 * id is a Long that stays null until it is set through the one-argument constructor, the full
	 * constructor or setId; nothing in this class ties it to orderId or orderServiceId.
	 */
	private Long id;
	/**
	 * Numeric fields use Integer and Double wrappers, so a missing value stays null instead of 0.
	 * Unboxing a null one, as in int n = getServiceCycle(), throws NullPointerException.
	 */
	private Integer basicProductId; // basic product id
	private String basicProductCode; // basic product code
	private String comCName; // company name
	private String comcode; // company code
	/**
	 * All time and date values are held as Strings, and nothing here parses or checks their
	 * format, so date comparison or arithmetic must parse them first.
	 */
	private String createTime; // create time
	private String description; // description
	/**
	 * effectiveTimes is a String even though totalTime and usedTime are Integer, so it cannot be
	 * compared with them without parsing.
	 */
	private String effectiveTimes; // effective times
	private String endTime; // end time
	private Integer lineType; // line type
	private String orderCode; // order code
	private Integer orderId; // order id
	private Integer orderServiceId; // order service id
	private String period; // period
	private Integer periodicInterval; // periodic interval
	private Integer periodicType; // periodic type
	/**
	 * price and totalPrice are binary doubles, so sums can drift; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004. Round them before showing or comparing amounts.
	 */
	private Double price; // price
	private String productName; // product name
	private String purchaseTime; // purchase time
	private Integer serviceCycle; // service cycle
	private String serviceDeadline; // service deadline
	private Integer servicePackCycle; // service pack cycle
	private Integer servicePackId; // service pack id
	private String servicePackName; // service pack name
	private Integer serviceProductId; // service product id
	private String serviceSource; // service source
	private String serviceStatus; // service status
	private Integer serviceUnit; // service unit
	private String startTime; // start time
	private Integer status; // status
	private Integer timeUnit; // time unit
	/**
	 * totalPrice is stored as given; it is not computed from price or checked against it here.
	 */
	private Double totalPrice; // total price
	/**
	 * totalTime and usedTime are independent, and the class does not keep usedTime at or below
	 * totalTime. A remaining count such as 10 - 3 = 7 must be worked out by the caller after null
	 * checks on both.
	 */
	private Integer totalTime; // total time
	private Integer usedTime; // used time
	private String userId; // user id
	
	/**
	 * Leaves every field null, and lets reflection-based deserializers create an empty instance
	 * before they fill it.
	 */
	public SCPurchseServiceModel() {
		super();
	}
	
	/**
	 * Sets only id and leaves the other 34 fields null.
	 */
	public SCPurchseServiceModel(Long id) {
		super();
		this.id = id;
	}
	
	/**
	 * Takes all 35 values in field declaration order. createTime, description, effectiveTimes and
	 * endTime are four Strings in a row, so swapping two of those arguments still compiles and
	 * stores the values in the wrong fields.
	 */
	public SCPurchseServiceModel( Long id,
            Integer basicProductId,
            String basicProductCode,
            String comCName,
            String comcode,
            String createTime,
            String description,
            String effectiveTimes,
            String endTime,
            Integer lineType,
            String orderCode,
            Integer orderId,
            Integer orderServiceId,
            String period,
            Integer periodicInterval,
            Integer periodicType,
            Double price,
            String productName,
            String purchaseTime,
            Integer serviceCycle,
            String serviceDeadline,
            Integer servicePackCycle,
            Integer servicePackId,
            String servicePackName,
            Integer serviceProductId,
            String serviceSource,
            String serviceStatus,
            Integer serviceUnit,
            String startTime,
            Integer status,
            Integer timeUnit,
            Double totalPrice,
            Integer totalTime,
            Integer usedTime,
            String userId) {
		super();
		this.id = id;
		this.basicProductId = basicProductId;
		this.basicProductCode = basicProductCode;
		this.comCName = comCName;
		this.comcode = comcode;
		this.createTime = createTime;
		this.description = description;
		this.effectiveTimes = effectiveTimes;
		this.endTime = endTime;
		this.lineType = lineType;
		this.orderCode = orderCode;
		this.orderId = orderId;
		this.orderServiceId = orderServiceId;
		this.period = period;
		this.periodicInterval = periodicInterval;
		this.periodicType = periodicType;
		this.price = price;
		this.productName = productName;
		this.purchaseTime = purchaseTime;
		this.serviceCycle = serviceCycle;
		this.serviceDeadline = serviceDeadline;
		this.servicePackCycle = servicePackCycle;
		this.servicePackId = servicePackId;
		this.servicePackName = servicePackName;
		this.serviceProductId = serviceProductId;
		this.serviceSource = serviceSource;
		this.serviceStatus = serviceStatus;
		this.serviceUnit = serviceUnit;
		this.startTime = startTime;
		this.status = status;
		this.timeUnit = timeUnit;
		this.totalPrice = totalPrice;
		this.totalTime = totalTime;
		this.usedTime = usedTime;
		this.userId = userId;
	}
	
	/**
	 * Getters return the stored reference, and setters store the given value without checks, so
	 * null is accepted everywhere and an unset field reads back as null.
	 */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getBasicProductId() {
		return basicProductId;
	}
	public void setBasicProductId(Integer basicProductId) {
		this.basicProductId = basicProductId;
	}
	public String getBasicProductCode() {
		return basicProductCode;
	}
	public void setBasicProductCode(String basicProductCode) {
		this.basicProductCode = basicProductCode;
	}
	public String getComCName() {
		return comCName;
	}
	public void setComCName(String comCName) {
		this.comCName = comCName;
	}
	public String getComcode() {
		return comcode;
	}
	public void setComcode(String comcode) {
		this.comcode = comcode;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getEffectiveTimes() {
		return effectiveTimes;
	}
	public void setEffectiveTimes(String effectiveTimes) {
		this.effectiveTimes = effectiveTimes;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public Integer getLineType() {
		return lineType;
	}
	public void setLineType(Integer lineType) {
		this.lineType = lineType;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	public Integer getOrderServiceId() {
		return orderServiceId;
	}
	public void setOrderServiceId(Integer orderServiceId) {
		this.orderServiceId = orderServiceId;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public Integer getPeriodicInterval() {
		return periodicInterval;
	}
	public void setPeriodicInterval(Integer periodicInterval) {
		this.periodicInterval = periodicInterval;
	}
	public Integer getPeriodicType() {
		return periodicType;
	}
	public void setPeriodicType(Integer periodicType) {
		this.periodicType = periodicType;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getPurchaseTime() {
		return purchaseTime;
	}
	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}
	public Integer getServiceCycle() {
		return serviceCycle;
	}
	public void setServiceCycle(Integer serviceCycle) {
		this.serviceCycle = serviceCycle;
	}
	public String getServiceDeadline() {
		return serviceDeadline;
	}
	public void setServiceDeadline(String serviceDeadline) {
		this.serviceDeadline = serviceDeadline;
	}
	public Integer getServicePackCycle() {
		return servicePackCycle;
	}
	public void setServicePackCycle(Integer servicePackCycle) {
		this.servicePackCycle = servicePackCycle;
	}
	public Integer getServicePackId() {
		return servicePackId;
	}
	public void setServicePackId(Integer servicePackId) {
		this.servicePackId = servicePackId;
	}
	public String getServicePackName() {
		return servicePackName;
	}
	public void setServicePackName(String servicePackName) {
		this.servicePackName = servicePackName;
	}
	public Integer getServiceProductId() {
		return serviceProductId;
	}
	public void setServiceProductId(Integer serviceProductId) {
		this.serviceProductId = serviceProductId;
	}
	public String getServiceSource() {
		return serviceSource;
	}
	public void setServiceSource(String serviceSource) {
		this.serviceSource = serviceSource;
	}
	public String getServiceStatus() {
		return serviceStatus;
	}
	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}
	public Integer getServiceUnit() {
		return serviceUnit;
	}
	public void setServiceUnit(Integer serviceUnit) {
		this.serviceUnit = serviceUnit;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getTimeUnit() {
		return timeUnit;
	}
	public void setTimeUnit(Integer timeUnit) {
		this.timeUnit = timeUnit;
	}
	public Double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public Integer getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(Integer totalTime) {
		this.totalTime = totalTime;
	}
	public Integer getUsedTime() {
		return usedTime;
	}
	public void setUsedTime(Integer usedTime) {
		this.usedTime = usedTime;
	}
	public String getUserId() {
		return userId;
	}
	/**
	 * userId is a String, matching the String uId that getPurchasedService sends as its userId
	 * query, while orderId and orderServiceId are Integer.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	

}
