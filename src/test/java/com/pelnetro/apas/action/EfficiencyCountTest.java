/*
 * Checks that EfficiencyCount turns each NAME/FIELD/VALUE triple into one count element, then
 * turns each later NAME of the form label,i,j into a percentage of count i over count j.
 */
package com.pelnetro.apas.action;

import static org.junit.Assert.assertEquals;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class EfficiencyCountTest extends HandlerTestSupport {

	@Test
	public void countsAndPercents() throws Exception {
		signIn("admin");
		String service = service("效率统计服务", 3, null);
		register(service, "效率统计项目甲");
		register(service, "效率统计项目乙");
		// Counts are indexed from 0 in request order: the pattern matches both projects (2), the
		// exact name matches one (1) and the unknown user matches none (0). So 甲占比,1,0 gives 1/2 =
		// 50% and 无人占比,2,0 gives 0/2 = 0%.
		Object result = interact(EfficiencyCount.class, "", request(), "NAME", "apas_info", "FIELD", "projectname",
				"VALUE", "效率统计项目%", "NAME", "apas_info", "FIELD", "projectname", "VALUE", "效率统计项目甲", "NAME",
				"TBL_USER", "FIELD", "common_name", "VALUE", "nobody", "NAME", "甲占比,1,0", "NAME", "无人占比,2,0");
		assertEquals("<EfficiencyCount tablename=\"apas_info\" valuename=\"效率统计项目%\" fieldname=\"projectname\">2"
				+ "</EfficiencyCount><EfficiencyCount tablename=\"apas_info\" valuename=\"效率统计项目甲\" fieldname=\""
				+ "projectname\">1</EfficiencyCount><EfficiencyCount tablename=\"TBL_USER\" valuename=\"nobody\" "
				+ "fieldname=\"common_name\">0</EfficiencyCount><EfficiencyPercent name=\"甲占比\">50%</EfficiencyPercent>"
				+ "<EfficiencyPercent name=\"无人占比\">0%</EfficiencyPercent>", result.toString());
	}
}
