package com.jalteVik.HiMaster.models.bean;

/** A course another user signed up for: the same fields as a collected course. */
public class OtherSignCourseBean extends CollectCourseBean {
}
