package com.lanrivel.pub.callback;

public interface RequestCallback<T> extends HttpCallback<T> {
}
