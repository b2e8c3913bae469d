HNPC1	第六关已通过！
