/*
 * Groups a response's status strings and notification count with lists of tenders, machines,
 * works, news and notifications, each list created empty.
 */
package com.valrivo.entity;

import java.util.ArrayList;

public class HomeEntity {
	
	public String status="";
	public String Error="";
	public String statusMsg="";
	/**
	 * Because this list is static, every instance shares it, and entries added through any
	 * instance stay until they are removed.
	 */
	public static ArrayList<TenderAttributes> tenderList=new ArrayList<TenderAttributes>();
	public ArrayList<TenderAttributes> tenderListState=new ArrayList<TenderAttributes>();
	public ArrayList<MachineAttributes> machineList=new ArrayList<MachineAttributes>();
	public ArrayList<WorkAttributes> workList=new ArrayList<WorkAttributes>();
	public ArrayList<NewsAttributes> newsList=new ArrayList<NewsAttributes>();
	public ArrayList<NotificationAtribute> arraLIstNotification=new ArrayList<NotificationAtribute>();
	public String Notificationcount="";
}
