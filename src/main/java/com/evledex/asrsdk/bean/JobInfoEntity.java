package com.evledex.asrsdk.bean;

/**
 * 岗位信息, kept as JSON through JobInfoConverter; no caller reads its fields.
 */
public class JobInfoEntity {
}
