/*
 * Builds a new spreadsheet or edits an existing one through the jxl library. The constructor or
 * createExcelFile starts an empty writable workbook at a path. openExcelFile instead reads an
 * existing file and makes a writable copy at a temporary path. Cells are written at given
 * positions with setSheetCellValue, or one after another with append on sheets made by
 * createSheet, which shares per-sheet counters with append through sheetMap. generateExcel must
 * run to write the workbook out; saveExcel and saveAsExcel call it and then move the temporary
 * copy onto the original or onto another path.
 */
package cn.com.zensatra.easyfarm.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import jxl.CellType;
import jxl.CellView;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExcelBuilder
{
	String filePath;
	String newFilePath;
	/**
	 * Stays null when the constructor gets a null path; getSheet then returns null and
	 * generateExcel writes nothing.
	 */
	WritableWorkbook workbook = null;
	Workbook readOnlyWorkbook =null;
	/**
	 * Insert position for the next sheet from createSheet, so sheets appear in creation order.
	 */
	int sheetIndex = 0;
	/**
	 * Read by createSheet for column widths and by append for wrapping; set it before either is
	 * used. With the default of 1 every append starts a new row, and 0 makes append throw
	 * ArithmeticException from the modulo.
	 */
	int columnCount = 1; //每行的列数
	public int getColumnCount() { return columnCount;}
	public void setColumnCount(int columnCount) { this.columnCount = columnCount;}
	
	public ExcelBuilder(String filePath)
		throws Exception
	{
		if (null!=filePath)
		{//not null, create file
			this.filePath = filePath;
			this.workbook = Workbook.createWorkbook(new File(filePath));
		}
	}
	//************************************************************************
	//Create excel file
	//************************************************************************
	public boolean createExcelFile(String filePath)
	{
		this.filePath = filePath;
		try 
		{
			this.workbook = Workbook.createWorkbook(new File(filePath));
		} catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}	
//************************************************************************
//Open an excel file
//************************************************************************
	public boolean openExcelFile(String filePath)
	{
		this.filePath = filePath;
		// For "a.xls" the copy is written to "a.xls_temp.xls"; saveExcel later moves it back over
		// "a.xls".
		this.newFilePath = this.filePath+ "_temp.xls";
		try
		{
			// The read-only workbook is kept open because the writable copy is built from it;
			// generateExcel closes it after writing.
			readOnlyWorkbook = Workbook.getWorkbook(new File(this.filePath));			
			this.workbook = Workbook.createWorkbook(new File(this.newFilePath),readOnlyWorkbook);
		} catch (BiffException e)
		{
			e.printStackTrace();
			return false;
		}catch (IOException e)
		{
			e.printStackTrace();
			// The source may already be open when the writable copy could not be made.
			if (null!=readOnlyWorkbook)
			{
				readOnlyWorkbook.close();
			}
			return false;
		}
		return true;
	}
//************************************************************************
//get writable sheet
//************************************************************************
	public WritableSheet getSheet(String sheetname)
	{
		if (null==this.workbook)
		{
			return null;
		}
		WritableSheet sheet = null;
		if (null==sheetname)
		{
			// A null name selects the first sheet.
			sheet= workbook.getSheet(0);
		}else
		{
			sheet= workbook.getSheet(sheetname);
		}
		return sheet;
	}	
//************************************************************************
//set cell value. column=index of column starts from 0, row starts from 0
//************************************************************************
	public boolean setSheetCellValue(WritableSheet sheet, int row,int column, String value)
	{
		// jxl takes the column before the row, so the arguments are swapped relative to this
		// method's parameters.
		WritableCell cell = sheet.getWritableCell(column,row);
		System.out.println(""+cell.getType());
		// Empty cells get a new label and existing labels are rewritten in place. Any other cell
		// type is left untouched and false is returned, as it is when the new label cannot be added.
		if (cell.getType()==CellType.EMPTY)
		{
			Label label = new Label(column,row,value);
			try
			{
				sheet.addCell(label);
			} catch (RowsExceededException e)
			{
				e.printStackTrace();
				return false;
			} catch (WriteException e)
			{
				e.printStackTrace();
				return false;
			}	
		}
		else if (cell.getType()==CellType.LABEL)
		{
			 Label label = (Label)cell;
			 // The label is changed in place in the sheet, so no addCell is needed.
			 label.setString(value);
		}else
		{
			System.out.println("cell type is:"+cell.getType());
			return false;
		}
		return true;
	}
	
	//************************************************************************
	//sheets created by createSheet, filled row by row through append
	//************************************************************************
	
	private HashMap sheetMap = new HashMap();
	
	private class SheetInfo
	{
		int count = 0;
		int currow = 0;
		WritableSheet sheet = null;
	}
	
	public WritableSheet createSheet(String sheetName) throws Exception
	{
		// A repeated name returns the existing sheet and keeps its append position rather than
		// starting again at row 0.
		if (sheetMap.containsKey(sheetName))
		{
			SheetInfo info = (SheetInfo)sheetMap.get(sheetName);
			return info.sheet;
		}
		SheetInfo info = new SheetInfo();
		sheetMap.put(sheetName, info);
	    WritableSheet  s = workbook.createSheet(sheetName, sheetIndex++);
	    info.sheet = s;
		// The loop runs columnCount + 1 times, so with columnCount 3 columns 0 to 3 get autosize;
		// a later change to columnCount does not resize this sheet.
		for (int i = 0;i<=columnCount;i++)
		{
			//每列的自适应宽度
			CellView cv = new CellView( ); 
			cv.setAutosize(true); 
			s.setColumnView(i, cv); 
		}		
		return s;
	}
	
	public void append(WritableSheet sheet, String value) throws Exception
	{
		String name = sheet.getName();
		// The lookup is by sheet name, so only sheets created by createSheet have counters; any
		// other sheet gives a null info and a NullPointerException.
		SheetInfo info = (SheetInfo)sheetMap.get(name);
		// With columnCount 3, counts 0, 1, 2 fill columns 0 to 2 of row 0; after count 2 the test
		// (2+1)%3==0 moves currow to 1, so count 3 lands in column 0 of row 1.
		Label s = new Label(info.count%columnCount,info.currow,value); 
		if ((info.count+1)%columnCount==0)
		{
			info.currow++;
		}
		// The counters advance before addCell, so a failed add still uses up that cell position.
		info.count++;
		sheet.addCell(s);
	}
	public void append(WritableSheet sheet, double d) throws Exception
	{
		String name = sheet.getName();
		SheetInfo info = (SheetInfo)sheetMap.get(name);
		// The number is stored as a text label, e.g. 3 becomes "3.0" and 2.5 becomes "2.5".
		Label s = new Label(info.count%columnCount,info.currow,d+""); 
		if ((info.count+1)%columnCount==0)
		{
			info.currow++;
		}
		info.count++;
		sheet.addCell(s);
	}
	//************************************************************************
	//generate the excel file
	//************************************************************************
	public  void generateExcel() throws Exception
	{
		 try
		 {
			 if (null!=workbook ) 
			 {
				 // jxl needs write before close; close finishes the output file.
				 workbook.write();
			     workbook.close();
			 }
		 } finally
		 {
			 // The source is closed even when the write fails.
			 if (null!=readOnlyWorkbook)
			 {
				 readOnlyWorkbook.close();
			 }
		 }
		
	}
	//************************************************************************
	//save the excel file
	//************************************************************************
	public  void saveExcel() throws Exception
	{
		 // The temporary copy is written completely before the original is deleted and replaced.
		 generateExcel();
		 File oldfile = new File(filePath);
		 if (oldfile.exists())
		 {
			 oldfile.delete();
		 }
		 File newfile = new File(this.newFilePath);
		 if (newfile.exists())
		 {
			 newfile.renameTo(oldfile);
		 }			 		
	}
	public void saveAsExcel(String newFilePath) throws Exception
	{
		 // A failed write throws here, so the destination is left as it was.
		 generateExcel();
		 // The parameter shadows the field, so this is the destination, while this.newFilePath
		 // below is still the temporary copy.
		 File oldfile = new File(newFilePath);
		 if (oldfile.exists())
		 {
			 oldfile.delete();
		 }
		 File newfile = new File(this.newFilePath);
		 try
		{
			 if (newfile.exists())
			 {
				 newfile.renameTo(oldfile);
			 }
		} catch (Exception e)
		{
			e.printStackTrace();
		}finally
		{
			 // After a successful rename the temporary file is gone; otherwise it is removed here,
			 // so no temporary copy is left either way.
			 if (newfile.exists())
			 {
				 newfile.delete();
			 }
		}
	}
}
