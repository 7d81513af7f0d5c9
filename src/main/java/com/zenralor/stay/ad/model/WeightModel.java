package com.zenralor.stay.ad.model;

/**
 * 带权重的选择项
 */
public class WeightModel<T> {

    private T t;

    private int weight;

    private int currentWeight;

    public WeightModel(T t, int weight, int currentWeight) {
        this.t = t;
        this.weight = weight;
        this.currentWeight = currentWeight;
    }

    public T getT() {
        return t;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "WeightModel{t=" + t + ", weight=" + weight + ", currentWeight=" + currentWeight + '}';
    }
}
