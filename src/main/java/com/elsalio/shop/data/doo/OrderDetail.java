/*
 * Turns an OrderDetailDto into a displayable order. Prices are formatted to strings, timestamps
 * become DateTime values, and each goods row becomes an OrderGoods. An Address is built only when
 * the DTO carries an address id. The class is Parcelable so a whole order can be passed in a
 * Parcel, with write and read kept in one field order.
 */
package com.elsalio.shop.data.doo;

import android.os.Parcel;
import android.os.Parcelable;

import com.elsalio.shop.data.type.OrderStatus;
import com.elsalio.shop.util.PriceUtil;
import com.elsalio.shop.util.Values;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 详细订单信息
 */
public class OrderDetail implements Parcelable {
    public String id;
    /** 订单编号 */
    public String orderCode;
    public Address address;
    /** 订单状态, {@link OrderDetailDto#status} */
    public Integer status;
    /** 付款状态, {@link OrderDetailDto#repayStatus} */
    public Integer repayStatus;
    /** 发货状态, {@link OrderDetailDto#goodSendStatus} */
    public Integer goodSendStatus;
    /** 订单价格 */
    public String orderPrice;
    /** 优惠价格 */
    public String favorablePrice;
    /** 实际支付价格 */
    public String orderRealPrice;
    /** 未付款后失效时间 */
    public Long payOvertime;
    /** 未收货后失效时间 */
    public Long receiveGoodOvertime;
    /** 订单创建时间 */
    public DateTime orderCDate;
    /** 发货时间 */
    public DateTime sendGoodTime;
    /** 收货时间 */
    public DateTime receiveGoodTime;


    public List<OrderGoods> goods;

    /**
     * Fields are copied straight across except the prices, times, goods and address, which are
     * converted.
     */
    public OrderDetail(OrderDetailDto orderDetailDto) {
        id = orderDetailDto.id;
        orderCode = orderDetailDto.orderCode;
        status = orderDetailDto.status;
        repayStatus = orderDetailDto.repayStatus;
        goodSendStatus = orderDetailDto.goodSendStatus;
        // PriceUtil turns the Double prices into display strings.
        orderPrice = PriceUtil.string(orderDetailDto.orderPrice);
        favorablePrice = PriceUtil.string(orderDetailDto.favorablePrice);
        orderRealPrice = PriceUtil.string(orderDetailDto.orderRealPrice);
        payOvertime = orderDetailDto.payOvertime;
        receiveGoodOvertime = orderDetailDto.receiveGoodOvertime;

        orderCDate = new DateTime(orderDetailDto.orderCDate);
        // These null checks matter because a Joda DateTime built from null means the current time,
        // so a missing send or receive time would otherwise show as now; without them the fields
        // stay null.
        if (orderDetailDto.sendGoodTime != null)
            sendGoodTime = new DateTime(orderDetailDto.sendGoodTime);
        if (orderDetailDto.receiveGoodTime != null)
            receiveGoodTime = new DateTime(orderDetailDto.receiveGoodTime);

        // The list is presized to the goods count and keeps the server's order.
        goods = new ArrayList<>(orderDetailDto.goodList.size());
        for (OrderDetailDto.Goods good : orderDetailDto.goodList) {
            goods.add(new OrderGoods(good));
        }

        // With no address id the address stays null, which writeParcelable and readParcelable
        // carry through as null.
        if (Values.noEmpty(orderDetailDto.addressId)) {
            address = new Address();
            address.id = orderDetailDto.addressId;
            address.name = orderDetailDto.orderUser;
            address.phone = orderDetailDto.orderUserPhone;
            address.provence = orderDetailDto.orderUserProvence;
            address.city = orderDetailDto.orderUserCity;
            address.area = orderDetailDto.orderUserArea;
            address.address = orderDetailDto.orderUserAddress;
        }
    }

    /**
     * Uses the same precedence as OrderCard, where unpaid is checked before the order status.
     */
    public int getOrderType() {
        if (repayStatus == 2) return OrderStatus.PAY;
        if (status == 3) return OrderStatus.DELIVER;
        else if (status == 1) return OrderStatus.COMPLETE;
        else return OrderStatus.UNKNOWN;
    }

    // ---------- implement Parcelable ----------
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.orderCode);
        // writeValue is used for the boxed Integer and Long fields so that null values survive the
        // round trip.
        dest.writeValue(this.status);
        dest.writeValue(this.repayStatus);
        dest.writeValue(this.goodSendStatus);
        dest.writeString(this.orderPrice);
        dest.writeString(this.favorablePrice);
        dest.writeString(this.orderRealPrice);
        dest.writeValue(this.payOvertime);
        dest.writeValue(this.receiveGoodOvertime);
        // The DateTime values go through Java serialization, and null times are written as null.
        dest.writeSerializable(this.orderCDate);
        dest.writeSerializable(this.sendGoodTime);
        dest.writeSerializable(this.receiveGoodTime);
        // Each item is written by OrderGoods.writeToParcel, so this pairs with OrderGoods.CREATOR
        // on read.
        dest.writeTypedList(this.goods);
        dest.writeParcelable(this.address, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected OrderDetail(Parcel in) {
        this.id = in.readString();
        this.orderCode = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.repayStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.goodSendStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderPrice = in.readString();
        this.favorablePrice = in.readString();
        this.orderRealPrice = in.readString();
        this.payOvertime = (Long) in.readValue(Long.class.getClassLoader());
        this.receiveGoodOvertime = (Long) in.readValue(Long.class.getClassLoader());
        this.orderCDate = (DateTime) in.readSerializable();
        this.sendGoodTime = (DateTime) in.readSerializable();
        this.receiveGoodTime = (DateTime) in.readSerializable();
        // A null list written by writeTypedList comes back as null here.
        this.goods = in.createTypedArrayList(OrderGoods.CREATOR);
        this.address = in.readParcelable(Address.class.getClassLoader());
    }
    // ---------- end implement Parcelable ----------
}
