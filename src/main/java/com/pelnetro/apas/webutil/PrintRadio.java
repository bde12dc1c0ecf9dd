/*
 * Renders each dictionary entry of one type as an HTML radio input named radioName, in list order,
 * followed by its name and a non-breaking space. A null list gives an empty string, and a null
 * value is treated as empty.
 */
package com.pelnetro.apas.webutil;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;

import java.util.List;

/**
 * 根据字典类型输出单选按钮的HTML
 */
public class PrintRadio {
    /**
     * 生成字典类型下所有项的单选按钮，第一项与等于value的项为选中状态
     *
     * @param type  字典类型
     * @param radioName  单选按钮名称
     * @param value  当前值
     * @return 单选按钮的HTML
     */
    public static String getRadio(String type,String radioName,String value){
        List list = null;
        list = ApasDictManager.doFindByType(type);
        StringBuffer result = new StringBuffer();
        if(value==null){
            value="";
        }
        if(list != null){
            for(int i = 0;i < list.size();i ++){
                ApasDict dict = (ApasDict)(list.get(i));
                if(i == 0 ){
                    // The first entry is marked checked whatever value is. For example, entries
                    // (1,Yes) and (2,No) with value 2 mark both inputs checked.
                    result.append("<input type=\"radio\" name=\""+radioName+"\" value=\""+dict.getDictvalue()+"\" checked>"+dict.getDictname()+"&nbsp;\n");
                }
                else
                {
                    // A later entry is checked only when its value equals value exactly, with case
                    // counted.
                    if(dict.getDictvalue().equals(value)){
                         result.append("<input type=\"radio\" name=\""+radioName+"\" value=\""+dict.getDictvalue()+"\" checked>"+dict.getDictname()+"&nbsp;\n");
                     }else{
                         result.append("<input type=\"radio\" name=\""+radioName+"\" value=\""+dict.getDictvalue()+"\">"+dict.getDictname()+"&nbsp;\n");
                     }

                     }
            }
        }
        return result.toString();
    }
}
