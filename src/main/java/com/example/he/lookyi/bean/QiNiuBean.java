/*
 * Models a media description as a tree of plain data objects. The root holds a list of per-stream
 * entries and a single format entry, and each of those holds its own tags object. Every class only
 * stores and returns fields, with nothing parsed, validated or computed. Many values that look
 * numeric, such as durations, sizes, bit rates and frame counts, are kept as Strings.
 * StreamsEntity, FormatEntity and the TagsEntity classes inside them are non-static inner classes,
 * so each instance is tied to an instance of its enclosing class.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * streams and format are null until their setters run, so calling getStreams().size() on a fresh
 * instance throws NullPointerException.
 */
public class QiNiuBean {

    private List<StreamsEntity> streams;
    private FormatEntity format;

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show up through this bean.
     */
    public void setStreams(List<StreamsEntity> streams) {
        this.streams = streams;
    }

    public void setFormat(FormatEntity format) {
        this.format = format;
    }

    /**
     * Returns the very list object that was set, or null. Mutating the result therefore changes
     * this bean's contents.
     */
    public List<StreamsEntity> getStreams() {
        return streams;
    }

    public FormatEntity getFormat() {
        return format;
    }

    /**
     * Non-static inner class. Outside QiNiuBean it can only be created as outer.new
     * StreamsEntity(), where outer is a QiNiuBean, and each instance keeps a hidden reference to
     * that outer object.
     */
    public class StreamsEntity {

        /**
         * index, width, level, height and has_b_frames are ints that read 0 when unset, so a width
         * of 0 may mean either no value or a real zero. The other fields are Strings and read
         * null.
         */
        private int index;
        private String pix_fmt;
        private String codec_long_name;
        private int width;
        private String time_base;
        private String codec_name;
        private String sample_aspect_ratio;
        private TagsEntity tags;
        private String avg_frame_rate;
        private String codec_type;
        /**
         * nb_frames, duration and start_time are Strings, so code that needs a number must parse
         * them and handle null or non-numeric text. For example, Double.parseDouble(getDuration())
         * throws NullPointerException when duration was never set.
         */
        private String nb_frames;
        /**
         * is_avc is a String, not a boolean, so it must be compared as text.
         */
        private String is_avc;
        private String codec_tag;
        private String duration;
        private int level;
        private int height;
        private String nal_length_size;
        private String start_time;
        private String codec_time_base;
        private String display_aspect_ratio;
        private int has_b_frames;
        private String r_frame_rate;
        private String codec_tag_string;

        /**
         * The tags object is stored by reference and may be null.
         */
        public void setTags(TagsEntity tags) {
            this.tags = tags;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setPix_fmt(String pix_fmt) {
            this.pix_fmt = pix_fmt;
        }

        public void setCodec_long_name(String codec_long_name) {
            this.codec_long_name = codec_long_name;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setTime_base(String time_base) {
            this.time_base = time_base;
        }

        public void setCodec_name(String codec_name) {
            this.codec_name = codec_name;
        }

        public void setSample_aspect_ratio(String sample_aspect_ratio) {
            this.sample_aspect_ratio = sample_aspect_ratio;
        }

        public void setAvg_frame_rate(String avg_frame_rate) {
            this.avg_frame_rate = avg_frame_rate;
        }

        public void setCodec_type(String codec_type) {
            this.codec_type = codec_type;
        }

        public void setNb_frames(String nb_frames) {
            this.nb_frames = nb_frames;
        }

        public void setIs_avc(String is_avc) {
            this.is_avc = is_avc;
        }

        public void setCodec_tag(String codec_tag) {
            this.codec_tag = codec_tag;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setNal_length_size(String nal_length_size) {
            this.nal_length_size = nal_length_size;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setCodec_time_base(String codec_time_base) {
            this.codec_time_base = codec_time_base;
        }

        public void setDisplay_aspect_ratio(String display_aspect_ratio) {
            this.display_aspect_ratio = display_aspect_ratio;
        }

        public void setHas_b_frames(int has_b_frames) {
            this.has_b_frames = has_b_frames;
        }

        public void setR_frame_rate(String r_frame_rate) {
            this.r_frame_rate = r_frame_rate;
        }

        public void setCodec_tag_string(String codec_tag_string) {
            this.codec_tag_string = codec_tag_string;
        }

        public TagsEntity getTags() {
            return tags;
        }

        public int getIndex() {
            return index;
        }

        public String getPix_fmt() {
            return pix_fmt;
        }

        public String getCodec_long_name() {
            return codec_long_name;
        }

        public int getWidth() {
            return width;
        }

        public String getTime_base() {
            return time_base;
        }

        public String getCodec_name() {
            return codec_name;
        }

        public String getSample_aspect_ratio() {
            return sample_aspect_ratio;
        }

        public String getAvg_frame_rate() {
            return avg_frame_rate;
        }

        public String getCodec_type() {
            return codec_type;
        }

        public String getNb_frames() {
            return nb_frames;
        }

        public String getIs_avc() {
            return is_avc;
        }

        public String getCodec_tag() {
            return codec_tag;
        }

        public String getDuration() {
            return duration;
        }

        public int getLevel() {
            return level;
        }

        public int getHeight() {
            return height;
        }

        public String getNal_length_size() {
            return nal_length_size;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getCodec_time_base() {
            return codec_time_base;
        }

        public String getDisplay_aspect_ratio() {
            return display_aspect_ratio;
        }

        public int getHas_b_frames() {
            return has_b_frames;
        }

        public String getR_frame_rate() {
            return r_frame_rate;
        }

        public String getCodec_tag_string() {
            return codec_tag_string;
        }

        /**
         * This TagsEntity is nested in StreamsEntity and is a different type, with different
         * fields, from the TagsEntity nested in FormatEntity. Outside code must qualify it as
         * QiNiuBean.StreamsEntity.TagsEntity, and creating one needs an existing StreamsEntity
         * instance.
         */
        public class TagsEntity {

            private String creation_time;
            private String language;
            private String handler_name;

            public void setCreation_time(String creation_time) {
                this.creation_time = creation_time;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setHandler_name(String handler_name) {
                this.handler_name = handler_name;
            }

            public String getCreation_time() {
                return creation_time;
            }

            public String getLanguage() {
                return language;
            }

            public String getHandler_name() {
                return handler_name;
            }
        }
    }

    /**
     * Second non-static inner class, describing the whole container. Like StreamsEntity, it needs
     * a QiNiuBean instance to be created.
     */
    public class FormatEntity {

        private String duration;
        /**
         * nb_streams is an int set separately from the streams list, so it is not kept equal to
         * getStreams().size().
         */
        private int nb_streams;
        private String format_long_name;
        private String start_time;
        private String filename;
        /**
         * bit_rate and size stay as Strings, like duration and start_time, and callers must parse
         * them to get numbers.
         */
        private String bit_rate;
        private String format_name;
        private String size;
        /**
         * Inside FormatEntity the simple name TagsEntity resolves to the class nested here, not
         * the one in StreamsEntity, because the innermost declaration in scope wins.
         */
        private TagsEntity tags;

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setNb_streams(int nb_streams) {
            this.nb_streams = nb_streams;
        }

        public void setFormat_long_name(String format_long_name) {
            this.format_long_name = format_long_name;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setBit_rate(String bit_rate) {
            this.bit_rate = bit_rate;
        }

        public void setFormat_name(String format_name) {
            this.format_name = format_name;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setTags(TagsEntity tags) {
            this.tags = tags;
        }

        public String getDuration() {
            return duration;
        }

        public int getNb_streams() {
            return nb_streams;
        }

        public String getFormat_long_name() {
            return format_long_name;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getFilename() {
            return filename;
        }

        public String getBit_rate() {
            return bit_rate;
        }

        public String getFormat_name() {
            return format_name;
        }

        public String getSize() {
            return size;
        }

        public TagsEntity getTags() {
            return tags;
        }

        /**
         * Holds four String fields, each null until set. Its creation_time is a separate field
         * from the stream tags' creation_time, and the two are never compared.
         */
        public class TagsEntity {

            private String minor_version;
            private String creation_time;
            private String compatible_brands;
            private String major_brand;

            public void setMinor_version(String minor_version) {
                this.minor_version = minor_version;
            }

            public void setCreation_time(String creation_time) {
                this.creation_time = creation_time;
            }

            public void setCompatible_brands(String compatible_brands) {
                this.compatible_brands = compatible_brands;
            }

            public void setMajor_brand(String major_brand) {
                this.major_brand = major_brand;
            }

            public String getMinor_version() {
                return minor_version;
            }

            public String getCreation_time() {
                return creation_time;
            }

            public String getCompatible_brands() {
                return compatible_brands;
            }

            public String getMajor_brand() {
                return major_brand;
            }
        }
    }
}
