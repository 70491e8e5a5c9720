/*
 * Turns a spreadsheet cell into display text. Dates become yyyyMMdd, and other numbers and numeric
 * formula results are printed with up to eight decimals and no trailing zeros. Text is trimmed,
 * and null, blank and other cell types give an empty string. A second helper returns a formula's
 * text only for formula cells.
 */
package com.valvoza.mybi.pim.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;

public class ExcelUtil {

    /**
     * Private so the class is used only through its static methods.
     */
    private ExcelUtil() {

    }

    public static String getCellValue(Cell cell) {
        String value = "";
        if (cell != null) {
            // 判断excel单元格内容的格式，并对其进行转换
            switch (cell.getCellType()) {
            case HSSFCell.CELL_TYPE_NUMERIC:
                if (HSSFDateUtil.isCellDateFormatted(cell)) {
                    Date d = cell.getDateCellValue();
                    DateFormat formater = new SimpleDateFormat("yyyyMMdd");
                    value = formater.format(d);
                } else {
                    // Appending the double gives Java's text form, such as 12.0 or 1.0E10. Parsing
                    // it back and formatting with #.######## yields 12 or 10000000000, and
                    // 3.14159265358 rounds to 3.14159265. The decimal separator follows the
                    // default locale.
                    value += cell.getNumericCellValue();
                    value = (new DecimalFormat("#.########")).format(Double
                            .parseDouble(value));
                }
                break;
            case HSSFCell.CELL_TYPE_STRING:
                value += cell.getStringCellValue().trim();
                break;
            case HSSFCell.CELL_TYPE_FORMULA:
                try {
                    // If a formula's cached result is not numeric, POI throws here, and the catch
                    // turns that into an empty string.
                    value += cell.getNumericCellValue();
                    value = (new DecimalFormat("#.########")).format(Double
                            .parseDouble(value));
                } catch (Exception e) {
                    value = "";
                }
                break;
            case HSSFCell.CELL_TYPE_BLANK:
                break;
            default:
                value = "";
                break;
            }
        }
        return value;
    }

    public static String getCellFormula(Cell cell) {
        String value = "";
        if (cell != null) {
            // 只有公式单元格返回公式内容，其余返回空串
            switch (cell.getCellType()) {
            case HSSFCell.CELL_TYPE_FORMULA:
                value += cell.getCellFormula();
                break;
            default:
                value = "";
                break;
            }
        }
        return value;
    }

}
