package com.lormevio.nets;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 标记由接口返回的JSON解析而来的数据模型
 */
@Target(ElementType.TYPE)
public @interface JsonObject {
}
