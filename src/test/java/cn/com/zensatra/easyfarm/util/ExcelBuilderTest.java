/*
 * Writes small .xls files into a temporary folder with ExcelBuilder, then reopens them through a
 * second ExcelBuilder(null) to change cells. Each change is then saved in place, saved as a copy,
 * or made to fail, and the result is read back with jxl.
 */
package cn.com.zensatra.easyfarm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableSheet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelBuilderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * With two columns, append fills each row left to right and then wraps, so
	 * "time","value","2024-05-01 08:00:00","12.5" gives two rows. The fixed file name means the
	 * helper can run only once per test, because TemporaryFolder.newFile throws when the file
	 * already exists.
	 */
	private File workbook(String... cells) throws Exception {
		File file = folder.newFile("book.xls");
		ExcelBuilder builder = new ExcelBuilder(file.getPath());
		builder.setColumnCount(2);
		WritableSheet sheet = builder.createSheet("data");
		for (int i = 0; i < cells.length; i++)
			builder.append(sheet, cells[i]);
		builder.generateExcel();
		return file;
	}

	@Test
	public void openSetCellAndSave() throws Exception {
		File file = workbook("time", "value", "2024-05-01 08:00:00", "12.5");

		ExcelBuilder edit = new ExcelBuilder(null);
		assertTrue(edit.openExcelFile(file.getPath()));
		// The workbook holds only the "data" sheet, and here a null name returns it.
		WritableSheet sheet = edit.getSheet(null);
		assertTrue(edit.setSheetCellValue(sheet, 1, 1, "13.0")); // a label rewritten
		// setSheetCellValue takes the row before the column, while jxl's getCell takes the column
		// first, so this write is read back as getCell(0, 2).
		assertTrue(edit.setSheetCellValue(sheet, 2, 0, "2024-05-01 09:00:00")); // an empty cell
		edit.saveExcel();

		// Saving goes through a file named after the opened file plus "_temp.xls", and no such
		// file may remain afterwards.
		assertFalse(new File(file.getPath() + "_temp.xls").exists());
		Sheet read = Workbook.getWorkbook(file).getSheet("data");
		assertEquals("value", read.getCell(1, 0).getContents());
		assertEquals("13.0", read.getCell(1, 1).getContents());
		assertEquals("2024-05-01 09:00:00", read.getCell(0, 2).getContents());
	}

	@Test
	public void saveAsLeavesTheOriginal() throws Exception {
		File file = workbook("a", "b");
		File copy = new File(folder.getRoot(), "copy.xls");

		ExcelBuilder edit = new ExcelBuilder(null);
		edit.openExcelFile(file.getPath());
		edit.setSheetCellValue(edit.getSheet("data"), 0, 0, "changed");
		edit.saveAsExcel(copy.getPath());

		assertEquals("a", Workbook.getWorkbook(file).getSheet(0).getCell(0, 0).getContents());
		assertEquals("changed", Workbook.getWorkbook(copy).getSheet(0).getCell(0, 0).getContents());
	}

	@Test
	public void failedSaveAsKeepsTheDestination() throws Exception {
		File file = workbook("a", "b");
		File copy = new File(folder.getRoot(), "copy.xls");
		Files.copy(file.toPath(), copy.toPath());
		// the copy is written on a full disk
		Files.createSymbolicLink(new File(file.getPath() + "_temp.xls").toPath(), new File("/dev/full").toPath());

		ExcelBuilder edit = new ExcelBuilder(null);
		assertTrue(edit.openExcelFile(file.getPath()));
		assertThrows(IOException.class, () -> edit.saveAsExcel(copy.getPath()));
		// After the failed save the destination still holds its earlier content.
		assertEquals("a", Workbook.getWorkbook(copy).getSheet(0).getCell(0, 0).getContents());
	}
}
