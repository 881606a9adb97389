/*
 * Writes a fixed Chinese contract text to a PDF file with iText. createPDF opens an A4 document
 * with 10 pt margins that is bound to a file stream. It then has ContractContent add every line as
 * its own paragraph, and closes the document before the stream. Fonts come from setChineseFont, a
 * CJK base font that getFont and getPlainFont wrap into bold or plain fonts at a given size. All
 * text is hard-coded; the only input is the output path.
 */
package com.example.he.lookyi.utils;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HTMLFile2PDF {
    /**
     * Holds the paragraph being built. ContractContent replaces it for every line, so after a run
     * it refers only to the last line added.
     */
    private Paragraph paragraph;

    /**
     * Writes the contract to the file at dest, creating or truncating it. Any failure, from
     * opening the file to adding content, is caught and printed, so the caller gets no signal and
     * may be left with a partial or empty file.
     */
    public void createPDF(String dest) {
        //主要创建document对象
        try {
            Rectangle rectPageSize = new Rectangle(PageSize.A4);// 定义A4页面大小
            // Margins of 10 pt on each side of the 595 x 842 pt A4 page leave a 575 x 822 pt area
            // for text.
            Document document = new Document(rectPageSize,10, 10, 10, 10);// 其余4个参数，设置了页面的4个边距
            //创建出pdf，并设置保存路径
            OutputStream os = new FileOutputStream(new File(dest));
            // The writer must be attached before open() so that it receives the opened document
            // and every element added afterwards.
            PdfWriter.getInstance(document, os);
            //打开文件
            document.open();
            // ContractContent only adds elements, so it relies on being called here, between
            // open() and close().
            ContractContent(document);
            // Closing the document finishes the last page and writes the PDF structure to os, so
            // it has to come before os.close().
            document.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The paragraph field is reused, so it only ever holds the line added last. Headings use bold
     * getFont and values use getPlainFont. Items are indented 20 pt and sub-lines 30 pt (the
     * address line 40 pt). A leading "\n" puts a blank line before a block.
     */
    public void ContractContent(Document document) {
        try {
            // 添加标题
            String ContractTitle = "邀请演出电子合同";
            // The title is the only centered line and the only one at 18 pt bold.
            paragraph = new Paragraph(ContractTitle, getFont(18));
            paragraph.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(paragraph);

            //邀请方
            String ContractInvitePeople = "\n邀请方（甲方）:张三";
            // Party details use the plain font, while section headings and numbered items further
            // down use the bold one.
            paragraph = new Paragraph(ContractInvitePeople, getPlainFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String ContractInviteCard = "身份证号码：444333333333333333";
            paragraph = new Paragraph(ContractInviteCard, getPlainFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String ContractInvitePhone = "联系电话：11111111111";
            paragraph = new Paragraph(ContractInvitePhone, getPlainFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);

            //受邀方
            String ContractGetInvitePeople = "\n受邀方（乙方）:张三";
            paragraph = new Paragraph(ContractGetInvitePeople, getPlainFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String ContractGetInviteCard = "身份证号码：444333333333333333";
            paragraph = new Paragraph(ContractGetInviteCard, getPlainFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String ContractGetInvitePhone = "联系电话：11111111111";
            paragraph = new Paragraph(ContractGetInvitePhone, getPlainFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);

            //活动详情
            String activityDel = "\n活动详情：";
            paragraph = new Paragraph(activityDel, getFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String one = "一、活动名称：看艺";
            paragraph = new Paragraph(one, getFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String two = "二、演艺类型：看艺";
            paragraph = new Paragraph(two, getFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String three = "三、活动场次，1场;节目数量，1个;表演时长，5分钟;艺人人数，1人";
            paragraph = new Paragraph(three, getFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String four = "四、活动时间：2016-3-04            艺人到达时间：2016-3-02";
            paragraph = new Paragraph(four, getFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String five = "五、活动城市：广东广州            活动场馆：体育中心";
            paragraph = new Paragraph(five, getFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String five_one = "详细地址：广州体育中心";
            paragraph = new Paragraph(five_one, getFont(14));
            // Indented 40 pt, twice the item indent, so the address sits under the item text
            // instead of under its number.
            paragraph.setIndentationLeft(40);
            document.add(paragraph);
            String six = "六、支付演艺薪酬：";
            paragraph = new Paragraph(six, getFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String six_one = "（预付款xxxx.xx元，于xxxx年xx月xx日前通过微信转账支付（微信号23454322445432344345）的方式支付）";
            // Value lines under a numbered item use the plain font at 30 pt, 10 pt deeper than the
            // item itself.
            paragraph = new Paragraph(six_one, getPlainFont(14));
            paragraph.setIndentationLeft(30);
            document.add(paragraph);
            String sevent = "七、艺人人身意外险：方案一（详情见保单）";
            paragraph = new Paragraph(sevent, getFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String el = "八、开具发票信息：";
            paragraph = new Paragraph(el, getFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String el_one = "发票排头：（普通发票）";
            paragraph = new Paragraph(el_one, getPlainFont(14));
            paragraph.setIndentationLeft(30);
            document.add(paragraph);
            String el_two = "发票内容：dfdfgdfdfdf";
            paragraph = new Paragraph(el_two, getPlainFont(14));
            paragraph.setIndentationLeft(30);
            document.add(paragraph);
            String night = "九、补充信息：";
            paragraph = new Paragraph(night, getFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String night_one = "（交通，主办方接送；伙食，艺人自己负责；住宿，主办方安排；是否需要节目审查，是；是否需要节目彩排，否。）";
            paragraph = new Paragraph(night_one, getPlainFont(14));
            paragraph.setIndentationLeft(30);
            document.add(paragraph);
            String ten = "十、其他信息：";
            paragraph = new Paragraph(ten, getFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String ten_one = "无";
            paragraph = new Paragraph(ten_one, getPlainFont(14));
            paragraph.setIndentationLeft(30);
            document.add(paragraph);

            String eve = "十一、违约责任";
            paragraph = new Paragraph(eve, getFont(14));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            // The embedded \n breaks the two clauses onto separate lines inside one paragraph, and
            // the trailing \n leaves a blank line before the signatures.
            String eve_one = "1、电子合同一经生成，表示双方签订合同正式生效。双方须共同执行商定的共识，任何一方不得擅自违约，否则视为单方面完全违约。\n2、如一方违约，则按支付演艺薪酬的20%赔偿另外一方。赔偿金将从违约方电子钱包内扣除支付。\n";
            paragraph = new Paragraph(eve_one, getPlainFont(14));
            paragraph.setIndentationLeft(30);
            document.add(paragraph);

            // Runs of spaces, not a table, separate the two signature columns, so how they line up
            // depends on the glyph widths of the font and size used.
            String Name = "\n邀请方（甲方）签字：张三                  受邀方（乙方）签字：张三";
            paragraph = new Paragraph(Name, getPlainFont(18));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
            String time = "2016年03月02日                      2016年03月03日";
            paragraph = new Paragraph(time, getPlainFont(16));
            paragraph.setIndentationLeft(20);
            document.add(paragraph);
        } catch (DocumentException e) {
            // A failed add stops the method here: lines already added stay in the document and the
            // rest are skipped, and createPDF still closes the document.
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new Font over the base font from setChineseFont, so a caller can change
     * the returned font without affecting other lines.
     */
    public Font getFont(int Size) {
        Font boldFont = new Font(setChineseFont(), Size);
        boldFont.setColor(BaseColor.BLACK);
        boldFont.setStyle(Font.BOLD);
        return boldFont;
    }

    public Font getPlainFont(int Size) {
        // Same base font as getFont, but with the default style and color.
        return new Font(setChineseFont(), Size);
    }

    // 设置中文支持
    public static BaseFont setChineseFont() {
        BaseFont bf = null;
        try {
            // STSong-Light with the UniGB-UCS2-H encoding is a CJK font that iText resolves by
            // name; NOT_EMBEDDED leaves the glyphs out of the PDF, so the viewer has to supply a
            // matching font.
            bf = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If either exception occurs, the trace is printed and null is returned, and that null is
        // passed into the Font constructors of getFont and getPlainFont.
        return bf;
    }

}
