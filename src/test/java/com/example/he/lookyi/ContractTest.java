/*
 * Launches ContractActivity directly, then checks that it wrote lookyi_contract.pdf under
 * Constant.MyAvatarDir. Every page is read back with iText, and the joined text must contain the
 * title, the inviting party's line and a clause heading.
 */
package com.example.he.lookyi;

import android.content.Intent;

import com.example.he.lookyi.activity.ContractActivity;
import com.example.he.lookyi.constant.Constant;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    /** No screen opens the contract; the host starts it, and it writes the contract as a PDF. */
    @Test
    public void contractScreenWritesTheContractAsPdf() throws Exception {
        File pdf = new File(Constant.MyAvatarDir + "lookyi_contract.pdf");
        // Deleting first means isFile can only pass if this launch wrote the file.
        pdf.delete();
        Host.launch(ContractActivity.class, new Intent());
        assertTrue(pdf.isFile());
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1, hence the inclusive bound.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page));
        }
        reader.close();
        for (String line : new String[]{"邀请演出电子合同", "邀请方（甲方）:张三", "十一、违约责任"}) {
            assertTrue(line, text.toString().contains(line));
        }
    }
}
