package androidx.databinding;

/**
 * The application's merged mapper, which DataBindingUtil asks for every layout. Each module's
 * mapper is added here and brings the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.viterbi.common.DataBinderMapperImpl());
    addMapper(new com.zldashi.ttc.DataBinderMapperImpl());
  }
}
